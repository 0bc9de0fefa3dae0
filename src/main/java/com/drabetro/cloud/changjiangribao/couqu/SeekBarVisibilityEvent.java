package com.drabetro.cloud.changjiangribao.couqu;

/**
 * Posted when a live page asks to show or hide the player's seek bar.
 */
public class SeekBarVisibilityEvent {
    /**
     * True shows the seek bar, false hides it.
     */
    public boolean visible;

    public SeekBarVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
