/*
 * Gathers one user's stored preferences into a single object whose JSON keys, under Gson, come
 * from the @SerializedName values rather than the field names. Every nested preference object is
 * created eagerly, so getters return non-null unless a setter stores null.
 */
package com.valsavel.android.dto.user;

import com.google.gson.annotations.SerializedName;

import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;

public class UserPreference {
	
	@SerializedName("AppConfiguration")
	private AppConfigurationPreference appConfiguration = new AppConfigurationPreference();
	/**
	 * Unannotated, so its JSON key is the Java field name; renaming the field renames the key.
	 */
	private String appHash;
	@SerializedName("ExitPopupViewed")
	private ExitPopupPreference exitPopup = new ExitPopupPreference();
	@SerializedName("FavoriteContent")
	private FavoriteContentPreference favoriteContent = new FavoriteContentPreference();
	@SerializedName("FavoriteVideoChannels")
	private FavoriteVideoChannelsPreference favoriteVideoChannels = new FavoriteVideoChannelsPreference();
	
	@SerializedName("FavoriteVideo")
	private FavoriteVideoPreference favoriteVideo = new FavoriteVideoPreference();
	
	@SerializedName("MostPopularVideoViewed")
	private MostPopularVideoPreference mostPopularVideo = new MostPopularVideoPreference();
	
	/**
	 * The key is spelled PromocionalActionViewed, unlike the field name; it must match the JSON
	 * exactly for Gson to fill this field.
	 */
	@SerializedName("PromocionalActionViewed")
	private PromotionalActionPreference promotionalAction =  new PromotionalActionPreference();
	
	/**
	 * Primitive long, so it reads 0 when unset or absent from the JSON.
	 */
	@SerializedName("UserId")
	private long userId;
	public long getUserId() {
		return userId;
	}
	/**
	 * @return the appConfiguration
	 */
	public AppConfigurationPreference getAppConfiguration() {
		return appConfiguration;
	}
	/**
	 * @param appConfiguration the appConfiguration to set
	 */
	public void setAppConfiguration(AppConfigurationPreference appConfiguration) {
		this.appConfiguration = appConfiguration;
	}
	/**
	 * @return the appHash
	 */
	public String getAppHash() {
		return appHash;
	}
	/**
	 * @param appHash the appHash to set
	 */
	public void setAppHash(String appHash) {
		this.appHash = appHash;
	}
	
	public ExitPopupPreference getExitPopup() {
		return exitPopup;
	}
	public FavoriteContentPreference getFavoriteContent() {
		return favoriteContent;
	}
	
	public FavoriteVideoChannelsPreference getFavoriteVideoChannels() {
		return favoriteVideoChannels;
	}
	
	public FavoriteVideoPreference getFavoriteVideo() {
		return favoriteVideo;
	}
	
	public MostPopularVideoPreference getMostPopularVideo() {
		return mostPopularVideo;
	}
	
	public PromotionalActionPreference getPromotionalAction() {
		return promotionalAction;
	}
	
	
	/**
	 * Setters replace the whole nested object, so references taken earlier from a getter no longer
	 * affect this UserPreference.
	 */
	public void setExitPopup(ExitPopupPreference exitPopup) {
		this.exitPopup = exitPopup;
	}
	public void setFavoriteContent(FavoriteContentPreference favoriteContent) {
		this.favoriteContent = favoriteContent;
	}
	public void setFavoriteVideoChannels(
			FavoriteVideoChannelsPreference favoriteVideoChannels) {
		this.favoriteVideoChannels = favoriteVideoChannels;
	}
	public void setFavoriteVideo(FavoriteVideoPreference favoriteVideo) {
		this.favoriteVideo = favoriteVideo;
	}
	public void setMostPopularVideo(MostPopularVideoPreference mostPopularVideo) {
		this.mostPopularVideo = mostPopularVideo;
	}
	public void setPromotionalAction(PromotionalActionPreference promotionalAction) {
		this.promotionalAction = promotionalAction;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}

}
