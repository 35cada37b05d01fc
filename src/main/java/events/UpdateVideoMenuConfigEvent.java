/*
 * Carries the favorite video state chosen in the video menu: the video preference, one video,
 * whether its channel is a favorite, and the channels preference, all fixed at construction and
 * read back through getters.
 */
package events;

import com.valsavel.android.dto.user.FavoriteVideoChannelsPreference;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideo;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;

/**
 * Favorite video settings changed from the video menu.
 */
public class UpdateVideoMenuConfigEvent {

    private FavoriteVideoPreference favoriteVideoPreference;
    private FavoriteVideo favoriteVideo;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false; unboxing the result of
     * isFavoriteChannel() into a boolean throws when it is null.
     */
    private Boolean favoriteChannel;
    private FavoriteVideoChannelsPreference favoriteChannelsPreference;

    /**
     * Each argument is stored as the reference passed in, without null checks, so the receiver
     * shares the sender's objects.
     */
    public UpdateVideoMenuConfigEvent(FavoriteVideoPreference favoriteVideoPreference, FavoriteVideo favoriteVideo, Boolean favoriteChannel, FavoriteVideoChannelsPreference favoriteChannelsPreference) {
        this.favoriteVideoPreference = favoriteVideoPreference;
        this.favoriteVideo = favoriteVideo;
        this.favoriteChannel = favoriteChannel;
        this.favoriteChannelsPreference = favoriteChannelsPreference;
    }

    public FavoriteVideoPreference getFavoriteVideoPreference() {
        return favoriteVideoPreference;
    }

    public FavoriteVideo getFavoriteVideo() {
        return favoriteVideo;
    }

    public Boolean isFavoriteChannel() {
        return favoriteChannel;
    }

    public FavoriteVideoChannelsPreference getFavoriteChannelsPreference() {
        return favoriteChannelsPreference;
    }
}
