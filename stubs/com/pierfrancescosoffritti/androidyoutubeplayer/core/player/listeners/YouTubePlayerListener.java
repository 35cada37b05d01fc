// Stand-in for the android-youtube-player 10.x listener interface
// com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener. The stand-in
// player never becomes ready (no video service), so it declares none of the player callbacks.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public interface YouTubePlayerListener {
}
