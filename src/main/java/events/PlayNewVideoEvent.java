/*
 * Pairs a YoutubeVideo with a most-popular flag, both fixed by the constructor; getVideo returns
 * the same reference that was passed in.
 */
package events;

import com.valsavel.android.dto.video.YoutubeVideo;

/**
 * Asks to play another video.
 */
public class PlayNewVideoEvent {

    private YoutubeVideo video;
    private boolean mostPopular;

    public PlayNewVideoEvent(YoutubeVideo video, boolean mostPopular) {
        this.video = video;
        this.mostPopular = mostPopular;
    }

    public YoutubeVideo getVideo() {
        return video;
    }

    public boolean isMostPopular() {
        return mostPopular;
    }
}
