package com.drabetro.cloud.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible frame and reports the soft keyboard appearing (with its height)
 * and going away.
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View decorView;
    private KeyboardCallback callback;
    /**
     * Last height reported to the callback; 0 means hidden.
     */
    private int keyboardHeight;

    public interface KeyboardCallback {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    public KeyboardHeightListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // Registered at once. Call release when done, or the listener stays attached to the window
        // with its callback.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        callback = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        // Part of the screen below the visible frame. For example, a 2400 px screen with a bottom
        // of 1500 gives 900, more than 2400 / 6 = 400, so it counts as a keyboard.
        int covered = screenHeight - visible.bottom;
        // Less than a sixth of the screen is a navigation bar, not a keyboard.
        int height = covered > screenHeight / 6 ? covered : 0;
        // Only changes are reported. While no callback is set, nothing is recorded, so a new
        // callback gets the next state.
        if (height == keyboardHeight || callback == null) {
            return;
        }
        keyboardHeight = height;
        if (height > 0) {
            callback.onKeyboardShow(height);
        } else {
            callback.onKeyboardHide();
        }
    }
}
