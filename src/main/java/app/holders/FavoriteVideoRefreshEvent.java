/*
 * Carries one FavoriteVideoPreference set in the constructor and returned as the same reference by
 * getVideo.
 */
package app.holders;

import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;

public class FavoriteVideoRefreshEvent
{
	private FavoriteVideoPreference video;

	public FavoriteVideoRefreshEvent(FavoriteVideoPreference video)
	{
		this.video = video;
	}

	public FavoriteVideoPreference getVideo()
	{
		return video;
	}

}
