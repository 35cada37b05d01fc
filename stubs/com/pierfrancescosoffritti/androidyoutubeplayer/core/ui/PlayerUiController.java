// Stand-in for the android-youtube-player 10.x com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController,
// with the six control toggles the app calls. The stand-in player draws no controls: it records which
// are shown.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import java.util.HashSet;
import java.util.Set;

public class PlayerUiController {

    private final Set<String> hiddenControls = new HashSet<>();

    public PlayerUiController showCurrentTime(boolean show) {
        return show("currentTime", show);
    }

    public PlayerUiController showDuration(boolean show) {
        return show("duration", show);
    }

    public PlayerUiController showFullscreenButton(boolean show) {
        return show("fullscreenButton", show);
    }

    public PlayerUiController showMenuButton(boolean show) {
        return show("menuButton", show);
    }

    public PlayerUiController showSeekBar(boolean show) {
        return show("seekBar", show);
    }

    public PlayerUiController showYouTubeButton(boolean show) {
        return show("youTubeButton", show);
    }

    private PlayerUiController show(String control, boolean show) {
        if (show) {
            hiddenControls.remove(control);
        } else {
            hiddenControls.add(control);
        }
        return this;
    }
}
