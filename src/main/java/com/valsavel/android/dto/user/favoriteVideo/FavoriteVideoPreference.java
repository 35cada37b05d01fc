package com.valsavel.android.dto.user.favoriteVideo;

import java.util.ArrayList;

/**
 * The user's reactions to videos, one FavoriteVideo per video id, starting as an empty list rather
 * than null.
 */
public class FavoriteVideoPreference {
    private ArrayList<FavoriteVideo> videos = new ArrayList<FavoriteVideo>();

    public ArrayList<FavoriteVideo> getVideos() {
        return videos;
    }

    /**
     * Stores the list as given. Passing null replaces the empty-list default, and getVideos then
     * returns null.
     */
    public void setVideos(ArrayList<FavoriteVideo> videos) {
        this.videos = videos;
    }
}
