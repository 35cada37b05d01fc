/*
 * Wraps a FavoriteVideoChannelsPreference passed at construction; getChannels returns that same
 * reference, and the class offers no way to replace it.
 */
package app.holders;

import com.valsavel.android.dto.user.FavoriteVideoChannelsPreference;

public class FavoriteChannelsRefreshEvent
{
	private FavoriteVideoChannelsPreference channels;

	public FavoriteChannelsRefreshEvent(FavoriteVideoChannelsPreference channels)
	{
		this.channels = channels;
	}

	public FavoriteVideoChannelsPreference getChannels()
	{
		return channels;
	}
}
