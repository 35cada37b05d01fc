/*
 * Callback that receives each incoming Firebase message together with a Context.
 */
package app.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public interface PushListener {

    void onMessage(Context context, RemoteMessage message);


}
