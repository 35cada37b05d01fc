/*
 * Tracks nine independent boolean flags, each marking whether one promotional item has been shown.
 * All start false on a new instance and change only through their setters; no method reads one
 * flag to set another.
 */
package com.valsavel.android.dto.user;

public class PromotionalActionPreference {

	/**
	 * There is no reset method; clearing every flag means calling each of the nine setters with
	 * false.
	 */
	private boolean shownAppOfTheDay;
	private boolean shownDisclaimer;
	/**
	 * Same names as the flags in ExitPopupPreference but separate fields; setting one class's flag
	 * leaves the other unchanged.
	 */
	private boolean shownFacebook;
	private boolean shownInstagram;
	private boolean shownMoreApps;
	private boolean shownRatingApp;
	private boolean shownShop;
	private boolean shownSurpriseContent;
	private boolean shownVideos;
	public boolean isShownAppOfTheDay() {
		return shownAppOfTheDay;
	}
	public boolean isShownDisclaimer() {
		return shownDisclaimer;
	}
	public boolean isShownFacebook() {
		return shownFacebook;
	}
	public boolean isShownInstagram() {
		return shownInstagram;
	}
	public boolean isShownMoreApps() {
		return shownMoreApps;
	}
	public boolean isShownRatingApp() {
		return shownRatingApp;
	}
	public boolean isShownShop() {
		return shownShop;
	}
	public boolean isShownSurpriseContent() {
		return shownSurpriseContent;
	}
	public boolean isShownVideos() {
		return shownVideos;
	}
	/**
	 * Setters store any value, so a flag set true can later be set back to false.
	 */
	public void setShownAppOfTheDay(boolean shownAppOfTheDay) {
		this.shownAppOfTheDay = shownAppOfTheDay;
	}
	public void setShownDisclaimer(boolean shownDisclaimer) {
		this.shownDisclaimer = shownDisclaimer;
	}
	public void setShownFacebook(boolean shownFacebook) {
		this.shownFacebook = shownFacebook;
	}
	public void setShownInstagram(boolean shownInstagram) {
		this.shownInstagram = shownInstagram;
	}
	public void setShownMoreApps(boolean shownMoreApps) {
		this.shownMoreApps = shownMoreApps;
	}
	public void setShownRatingApp(boolean shownRatingApp) {
		this.shownRatingApp = shownRatingApp;
	}
	public void setShownShop(boolean shownShop) {
		this.shownShop = shownShop;
	}
	public void setShownSurpriseContent(boolean shownSurpriseContent) {
		this.shownSurpriseContent = shownSurpriseContent;
	}
	public void setShownVideos(boolean shownVideos) {
		this.shownVideos = shownVideos;
	}



	

}
