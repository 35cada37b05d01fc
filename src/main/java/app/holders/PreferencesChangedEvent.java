/*
 * Holds one MostPopularVideoPreference, given at construction and returned unchanged by getVideo;
 * null is passed through.
 */
package app.holders;

import com.valsavel.android.dto.user.MostPopularVideoPreference;

public class PreferencesChangedEvent
{
	private MostPopularVideoPreference video;

	public PreferencesChangedEvent(MostPopularVideoPreference video)
	{
		this.video = video;
	}

	public MostPopularVideoPreference getVideo()
	{
		return video;
	}
}
