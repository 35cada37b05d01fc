/*
 * Records which exit prompts were already shown: two booleans plus a nested UserRatingExitPopUp
 * holding a rating and its own shown flag.
 */
package com.valsavel.android.dto.user;

public class ExitPopupPreference {
	/**
	 * Created eagerly, so the getter returns non-null unless a setter stores null.
	 */
	private UserRatingExitPopUp userRatingExitPopUp = new UserRatingExitPopUp();
	private boolean shownFacebook;
	private boolean shownInstagram;
	public UserRatingExitPopUp getUserRatingExitPopUp() {
		return userRatingExitPopUp;
	}
	public boolean isShownFacebook() {
		return shownFacebook;
	}
	public boolean isShownInstagram() {
		return shownInstagram;
	}
	public void setShownFacebook(boolean shownFacebook) {
		this.shownFacebook = shownFacebook;
	}
	public void setShownInstagram(boolean shownInstagram) {
		this.shownInstagram = shownInstagram;
	}
	public void setUserRatingExitPopUp(UserRatingExitPopUp userRatingExitPopUp) {
		this.userRatingExitPopUp = userRatingExitPopUp;
	}
	

}
