package com.valsavel.android.dto.user;

import java.util.ArrayList;

/**
 * Names of the video channels the user asked to be reminded of, always starting as an empty list
 * rather than null. FavoriteChannelsManager changes the list in place.
 */
public class FavoriteVideoChannelsPreference {
    private ArrayList<String> channels = new ArrayList<String>();

    /**
     * Returns the stored list itself, not a copy, so changes made by callers persist in this
     * preference.
     */
    public ArrayList<String> getChannels() {
        return channels;
    }
}
