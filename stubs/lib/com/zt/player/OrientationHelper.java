// Stand-in for the com.zt.player library's orientation helper (turns the video full screen when the
// device is rotated); there is no rotation sensor here, it keeps only its switch.
package com.zt.player;

public class OrientationHelper {
    private boolean enabled = true;

    public void setOrientationEnable(boolean enabled) {
        this.enabled = enabled;
    }
}
