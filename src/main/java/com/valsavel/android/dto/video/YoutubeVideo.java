package com.valsavel.android.dto.video;

import java.io.Serializable;

/**
 * One video as the video screens show it, built by VideoRepository from the VideoDTO records of one
 * content id. Serializable, since it travels in intents.
 */
public class YoutubeVideo implements Serializable {
    /**
     * Kept fixed so instances written earlier read back; changing it makes older serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the idConteudo shared by the source records.
     */
    private long contentId;
    /**
     * The channel name.
     */
    private String copyright;
    /**
     * The video's title text.
     */
    private String description;
    /**
     * The whole watch link, while videoId keeps only the part after "v=".
     */
    private String fullVideoLink;
    /**
     * What follows "v=" in the link.
     */
    private String videoId;
    private String videoThumbnailUrl;
    private String videoDuration;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFullVideoLink() {
        return fullVideoLink;
    }

    public void setFullVideoLink(String fullVideoLink) {
        this.fullVideoLink = fullVideoLink;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
