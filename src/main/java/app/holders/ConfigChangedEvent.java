/*
 * Wraps one AppConfigurationPreference, set once in the constructor and returned by the getter; a
 * null argument is stored as given.
 */
package app.holders;

import com.valsavel.android.dto.user.AppConfigurationPreference;

public class ConfigChangedEvent
{
	private AppConfigurationPreference configuration;

	public ConfigChangedEvent(AppConfigurationPreference configuration)
	{
		this.configuration = configuration;
	}

	public AppConfigurationPreference getConfiguration()
	{
		return configuration;
	}
}
