package com.valsavel.android.dto.user;

import java.util.ArrayList;

/**
 * Favourite content ids, always starting as an empty list rather than null.
 */
public class FavoriteContentPreference {
	private ArrayList<Long> contents = new ArrayList<Long>();

	public ArrayList<Long> getContents() {
		return contents;
	}

	// Ignores the given list; the stored list is only changed through getContents().
	public void setContents(ArrayList<Long> contents) {
	}
	

}
