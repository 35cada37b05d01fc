/*
 * Pairs a float rating, 0.0 until set, with a flag for whether its prompt was shown; neither value
 * is checked.
 */
package com.valsavel.android.dto.user;

public class UserRatingExitPopUp {
	private float rate;
	private boolean shown;
	public float getRate() {
		return rate;
	}
	public boolean isShown() {
		return shown;
	}
	public void setRate(float rate) {
		this.rate = rate;
	}
	public void setShown(boolean shown) {
		this.shown = shown;
	}
	

}
