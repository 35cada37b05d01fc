package com.valsavel.android.dto.user;

import java.util.ArrayList;

/**
 * Viewed video ids, always starting as an empty list rather than null.
 */
public class MostPopularVideoPreference {
	private ArrayList<Long> videos = new ArrayList<Long>();

	public ArrayList<Long> getVideos() {
		return videos;
	}

	// Ignores the given list; the stored list is only changed through getVideos().
	public void setVideos(ArrayList<Long> videos) {
	}
	

}
