package app.push;

import android.content.Context;

import com.google.firebase.messaging.l0_2;

/**
 * Callback invoked with the receiving context and the incoming message.
 */
public interface PushListener {

    void onMessage(Context context, l0_2 message);


}
