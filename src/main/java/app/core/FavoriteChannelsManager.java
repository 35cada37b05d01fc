/*
 * Edits the list of channel names held by a FavoriteVideoChannelsPreference in place. addChannel
 * toggles a channel: it adds the name when findChannel reports it absent and removes it otherwise.
 * removeChannel deletes the entry that findChannel returns. Nothing here writes the preference
 * anywhere, and a null preference or a null list is silently ignored by every method.
 */
package app.core;

import com.valsavel.android.dto.user.FavoriteVideoChannelsPreference;

import java.util.ArrayList;

import com.annimon.stream.Stream;

public class FavoriteChannelsManager {
    private static FavoriteChannelsManager instance = new FavoriteChannelsManager();

    public static synchronized FavoriteChannelsManager getInstance() {
        if(instance == null)
            instance =  new FavoriteChannelsManager();

        return instance;
    }

    /**
     * Acts as a toggle, so calling it twice with the same channel leaves the list as it was.
     * Example: with ["a"], addChannel("b") gives ["a","b"], and a second addChannel("b") gives
     * ["a"] again.
     */
    public void addChannel(FavoriteVideoChannelsPreference favoriteVideoChannelsPreference, String channel) {
        if(favoriteVideoChannelsPreference != null && favoriteVideoChannelsPreference.getChannels() != null) {
            if (findChannel(favoriteVideoChannelsPreference, channel) == null)
                favoriteVideoChannelsPreference.getChannels().add(channel);
            else
                removeChannel(favoriteVideoChannelsPreference, channel);
        }
    }

    public String findChannel(FavoriteVideoChannelsPreference favoriteVideoChannelsPreference, String channel) {
        String result;
        try {
            if(favoriteVideoChannelsPreference != null) {
                ArrayList<String> favoritesChannel = favoriteVideoChannelsPreference.getChannels();

                // single() yields the one matching name. With no match, or with the same name
                // stored more than once, it throws; the exception is logged and turned into null.
                if(favoritesChannel != null && favoritesChannel.size() > 0)
                    result = Stream.of(favoritesChannel).filter(chn -> chn.equals(channel))
                            .single();
                else
                    return null;

                return result;
            } else
                return null;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return null;
        }
    }

    public void removeChannel(FavoriteVideoChannelsPreference favoriteVideoChannelsPreference, String channel) {
        if(favoriteVideoChannelsPreference != null && favoriteVideoChannelsPreference.getChannels() != null) {
            String c = findChannel(favoriteVideoChannelsPreference, channel);
            // Removes by the found element, and list remove(Object) drops only the first equal
            // entry.
            if(c != null)
                favoriteVideoChannelsPreference.getChannels().remove(c);
        }
    }
}
