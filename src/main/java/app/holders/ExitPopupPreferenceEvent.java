/*
 * Holds one ExitPopupPreference given to the constructor and hands the same reference back from
 * getPopup.
 */
package app.holders;

import com.valsavel.android.dto.user.ExitPopupPreference;

public class ExitPopupPreferenceEvent
{
	private ExitPopupPreference popup;

	public ExitPopupPreferenceEvent(ExitPopupPreference popup)
	{
		this.popup = popup;
	}

	public ExitPopupPreference getPopup()
	{
		return popup;
	}
}
