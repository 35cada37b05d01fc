/*
 * Turns the broadcasts that match a filter into an Observable. Each register call builds its own
 * BroadcastReceiver, registers it on the given context, and passes every matching Intent to that
 * caller's callback. The receiver stays registered until onReady is called on the StartupCallback
 * that register returns.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.reactive.Observable;
import callbacks.ResultCallback;
import startup.StartupCallback;

/**
 * Emits the broadcasts that match a filter. The receiver is registered when a callback registers
 * and unregistered by the returned handle.
 */
public class BroadcastObservable {

    public static Observable<Intent> create(final Context context, final IntentFilter filter) {
        return new Observable<Intent>() {
            @Override
            public StartupCallback register(final ResultCallback<Intent> callback) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        // With no Handler given to registerReceiver, this runs on the main thread.
                        callback.onResult(intent);
                    }
                };
                context.registerReceiver(receiver, filter);
                return new StartupCallback() {
                    @Override
                    public void onReady() {
                        context.unregisterReceiver(receiver);
                    }
                };
            }
        };
    }
}
