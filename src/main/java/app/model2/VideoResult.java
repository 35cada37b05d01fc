package app.model2;

import com.valsavel.android.dto.video.YoutubeVideo;

/**
 * Pairs a video with its shared flag; both may be null.
 */
public class VideoResult {

    private Boolean shared;

    private YoutubeVideo video;


    // favored is accepted but not stored
    public VideoResult(YoutubeVideo video, Boolean favored, Boolean shared) {

        this.shared = shared;
        this.video = video;
    }


    public Boolean getShared() {
        return shared;
    }

    public YoutubeVideo getVideo() {
        return video;
    }

    // The repository passes true as the third constructor argument when no video could be loaded.
    public boolean hasError() {
        return Boolean.TRUE.equals(shared);
    }
}
