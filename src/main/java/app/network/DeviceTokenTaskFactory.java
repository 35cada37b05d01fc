/*
 * Turns connectivity-change broadcasts into a stream of booleans telling whether a network is
 * connected. The broadcast Intent itself is not inspected; each time one arrives the state is read
 * fresh from the ConnectivityManager. The result is then passed through distinctUntilChanged.
 */
package app.network;

import app.reactive.Observable;
import app.functional.Function;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.broadcast.BroadcastObservable;

public class DeviceTokenTaskFactory
{
	public static Observable<Boolean> observeConnectivity(final Context context, final ConnectivityManager connectivityManager)
	{
		return BroadcastObservable.create(context, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
				  .map(new Function<Intent, Boolean>()
				  {
					  @Override
					  public Boolean apply(Intent intent)
					  {
						  NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
						  // No active network counts as disconnected.
						  boolean     isConnected   = activeNetwork != null && activeNetwork.isConnected();
						  return isConnected;
					  }
				  })
				  .distinctUntilChanged();
	}
}
