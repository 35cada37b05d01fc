/*
 * Stores one video's id and five independent flags through plain getters and setters, with no
 * checks; nothing ties liked to disliked, so both can be true at once.
 */
package com.valsavel.android.dto.user.favoriteVideo;

/**
 * The user's reactions to one video. A new instance has video id 0, which FavoriteVideoManager reads
 * as "not in the list yet".
 */
public class FavoriteVideo {
    /**
     * A primitive long, so an instance never holds a null id; it reads 0 until setVideoId runs.
     */
    private long videoId;
    private boolean liked;
    private boolean disliked;
    private boolean favorite;
    private boolean shared;
    private boolean reported;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
