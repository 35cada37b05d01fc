// Stand-in for the android-youtube-player 10.x view
// com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView (the served 11.x
// has no getPlayerUiController()). A plain view: no video service is rebuilt, so no player becomes
// ready and the added listeners get no callback; it follows its lifecycle owner and drops its listeners
// when that owner is destroyed, as the library does.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.HashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final PlayerUiController playerUiController = new PlayerUiController();
    private final Set<YouTubePlayerListener> youTubePlayerListeners = new HashSet<>();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return youTubePlayerListeners.add(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        youTubePlayerListeners.clear();
    }
}
