/*
 * Records per-video flags (liked, disliked, reported, shared, favorite) in the FavoriteVideo list
 * of a FavoriteVideoPreference. Each public setter first looks the id up with findVideo. When
 * nothing is stored, the returned entry has id 0, and the setter fills in the id, sets the flag
 * and appends the entry. Otherwise it changes the found entry, which is the list's own object, so
 * the edit lands in the stored list directly before replaceVideo runs. Like and dislike exclude
 * each other through applyLike and applyDislike, and the preference is changed in place, never
 * saved here.
 */
package app.core;

import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideo;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;

import java.util.ArrayList;
import java.util.Iterator;

import com.annimon.stream.Stream;

public class FavoriteVideoManager {
    private static FavoriteVideoManager instance = new FavoriteVideoManager();

    public static synchronized FavoriteVideoManager getInstance() {
        if(instance == null)
            instance =  new FavoriteVideoManager();

        return instance;
    }

    /**
     * Setting a like clears any dislike, and clearing it leaves both flags false. Example: a
     * disliked video passed with false ends up neither liked nor disliked.
     */
    private FavoriteVideo applyLike(FavoriteVideo favoriteVideo, boolean value) {
        if(value) {
            favoriteVideo.setLiked(true);
            favoriteVideo.setDisliked(false);
        }
        else {
            favoriteVideo.setLiked(false);
            favoriteVideo.setDisliked(false);
        }

        return favoriteVideo;
    }

    /**
     * Mirror of applyLike: true sets disliked and clears liked, while false clears both.
     */
    private FavoriteVideo applyDislike(FavoriteVideo favoriteVideo, boolean value) {
        if(value) {
            favoriteVideo.setLiked(false);
            favoriteVideo.setDisliked(true);
        }
        else {
            favoriteVideo.setLiked(false);
            favoriteVideo.setDisliked(false);
        }

        return favoriteVideo;
    }

    private void replaceVideo(FavoriteVideoPreference favoriteVideoPreference, FavoriteVideo favoriteVideo) {
        if(favoriteVideoPreference != null) {
            FavoriteVideo favoriteVideo1;
            ArrayList<FavoriteVideo> favoriteVideoStreamsCopy = favoriteVideoPreference.getVideos();

            Iterator<FavoriteVideo> iter = favoriteVideoStreamsCopy.iterator();

            while (iter.hasNext()) {
                favoriteVideo1 = iter.next();

                if(favoriteVideo1.getVideoId() == favoriteVideo.getVideoId())
                    break;
            }

            favoriteVideoPreference.setVideos(favoriteVideoStreamsCopy);
        }
    }

    /**
     * When getVideos is null, a fresh list is used, and it is attached to the preference only on
     * the append path. Example: on an empty preference, setDisliked(p, 42, true) appends an entry
     * with id 42, disliked true and liked false.
     */
    public void setDisliked(FavoriteVideoPreference favoriteVideoPreference, long videoId, boolean disliked) {
        if(favoriteVideoPreference != null) {
            ArrayList<FavoriteVideo> favoriteVideoStreamsCopy = favoriteVideoPreference.getVideos() != null ? favoriteVideoPreference.getVideos() : new ArrayList<>();
            FavoriteVideo favoriteVideo = findVideo(favoriteVideoPreference, videoId);

            // An id of 0 is taken to mean that findVideo found no single stored entry and returned
            // a new FavoriteVideo.
            if(favoriteVideo.getVideoId() == 0l) {
                favoriteVideo.setVideoId(videoId);
                favoriteVideoStreamsCopy.add(applyDislike(favoriteVideo,disliked));
                favoriteVideoPreference.setVideos(favoriteVideoStreamsCopy);
            }
            else {
                // The found entry is the list's own object, so applyDislike has already updated
                // what is stored.
                replaceVideo(favoriteVideoPreference, applyDislike(favoriteVideo,disliked));
            }
        }
    }

    /**
     * Same flow as setDisliked but through applyLike, so liking a disliked video clears the
     * dislike.
     */
    public void setLiked(FavoriteVideoPreference favoriteVideoPreference, long videoId, boolean liked) {
        if(favoriteVideoPreference != null) {
            ArrayList<FavoriteVideo> favoriteVideoStreamsCopy = favoriteVideoPreference.getVideos() != null ? favoriteVideoPreference.getVideos() : new ArrayList<>();
            FavoriteVideo favoriteVideo = findVideo(favoriteVideoPreference, videoId);

            if(favoriteVideo.getVideoId() == 0l) {
                favoriteVideo.setVideoId(videoId);
                favoriteVideoStreamsCopy.add(applyLike(favoriteVideo, liked));
                favoriteVideoPreference.setVideos(favoriteVideoStreamsCopy);
            }
            else {
                replaceVideo(favoriteVideoPreference, applyLike(favoriteVideo, liked));
            }
        }
    }

    public void setReported(FavoriteVideoPreference favoriteVideoPreference, long videoId, boolean reported) {
        if(favoriteVideoPreference != null) {
            ArrayList<FavoriteVideo> favoriteVideoStreamsCopy = favoriteVideoPreference.getVideos() != null ? favoriteVideoPreference.getVideos() : new ArrayList<>();
            FavoriteVideo favoriteVideo = findVideo(favoriteVideoPreference, videoId);
            // The flag is set before the branch, so both a new entry and an existing one receive
            // it.
            favoriteVideo.setReported(reported);

            if(favoriteVideo.getVideoId() == 0l) {
                favoriteVideo.setVideoId(videoId);
                favoriteVideoStreamsCopy.add(favoriteVideo);
                favoriteVideoPreference.setVideos(favoriteVideoStreamsCopy);
            }
            else {
                replaceVideo(favoriteVideoPreference, favoriteVideo);
            }
        }
    }

    /**
     * Same find-or-append flow as the other setters, with shared set in both branches.
     */
    public void setShared(FavoriteVideoPreference favoriteVideoPreference, long videoId, boolean shared) {
        if(favoriteVideoPreference != null) {
            ArrayList<FavoriteVideo> favoriteVideoStreamsCopy = favoriteVideoPreference.getVideos() != null ? favoriteVideoPreference.getVideos() : new ArrayList<>();
            FavoriteVideo favoriteVideo = findVideo(favoriteVideoPreference, videoId);

            if(favoriteVideo.getVideoId() == 0l) {
                favoriteVideo.setVideoId(videoId);
                favoriteVideo.setShared(shared);
                favoriteVideoStreamsCopy.add(favoriteVideo);
                favoriteVideoPreference.setVideos(favoriteVideoStreamsCopy);
            }
            else {
                favoriteVideo.setShared(shared);
                replaceVideo(favoriteVideoPreference, favoriteVideo);
            }
        }
    }

    /**
     * Only ever sets favorite to true. Clearing goes through unsetFavorite, which never creates an
     * entry.
     */
    public void setFavorite(FavoriteVideoPreference favoriteVideoPreference, long videoId) {
        if(favoriteVideoPreference != null) {
            ArrayList<FavoriteVideo> favoriteVideoStreamsCopy = favoriteVideoPreference.getVideos() != null ? favoriteVideoPreference.getVideos() : new ArrayList<>();
            FavoriteVideo favoriteVideo = findVideo(favoriteVideoPreference, videoId);

            if(favoriteVideo.getVideoId() == 0l) {
                favoriteVideo.setFavorite(true);
                favoriteVideo.setVideoId(videoId);
                favoriteVideoStreamsCopy.add(favoriteVideo);
                favoriteVideoPreference.setVideos(favoriteVideoStreamsCopy);
            }
            else {
                favoriteVideo.setFavorite(true);
                replaceVideo(favoriteVideoPreference, favoriteVideo);
            }
        }
    }

    /**
     * Never returns null. A null preference, a null or empty list, no match, or several entries
     * with the same id (single throws and the exception is swallowed without logging) all give a
     * new FavoriteVideo. When exactly one entry matches, that same object from the list is
     * returned, so changes to it change the stored list.
     */
    public FavoriteVideo findVideo(FavoriteVideoPreference favoriteVideoPreference, long videoId) {
        try {
            FavoriteVideo result;

            if(favoriteVideoPreference != null) {
                ArrayList<FavoriteVideo> favoriteVideos =
                        favoriteVideoPreference.getVideos();

                if(favoriteVideos != null && favoriteVideos.size() > 0)
                    result = Stream.of(favoriteVideos).filter(FV -> FV.getVideoId() == videoId)
                            .single();
                else
                    return new FavoriteVideo();
            } else
                return new FavoriteVideo();

            return result;
        } catch (Exception e) {
            return new FavoriteVideo();
        }
    }

    public void unsetFavorite(FavoriteVideoPreference favoriteVideoPreference, long videoId) {
        if(favoriteVideoPreference != null) {
            FavoriteVideo favoriteVideo = findVideo(favoriteVideoPreference, videoId);

            // Acts only on a stored entry; an id with no entry stays absent rather than being
            // added with favorite false.
            if(favoriteVideo.getVideoId() > 0l) {
                favoriteVideo.setFavorite(false);
                replaceVideo(favoriteVideoPreference, favoriteVideo);
            }
        }
    }
}
