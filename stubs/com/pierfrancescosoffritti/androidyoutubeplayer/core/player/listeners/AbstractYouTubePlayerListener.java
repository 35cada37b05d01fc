// Stand-in for the android-youtube-player 10.x class
// com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
}
