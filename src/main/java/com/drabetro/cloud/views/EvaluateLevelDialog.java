package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.cjn.zscd.R;

/**
 * A bottom dialog that asks for a rating on an EvaluateView: submitting reports the chosen level
 * (0 to 2); submit stays off until a level is chosen. The caller dismisses it.
 */
public class EvaluateLevelDialog extends Dialog {
    private final EvaluateView evaluateView;
    private OnLevelSelectedListener listener;

    public interface OnLevelSelectedListener {
        void onLevelSelected(Dialog dialog, int level);
    }

    public EvaluateLevelDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.base_evaluate_dialog);
        evaluateView = findViewById(R.id.base_evaluate_view);
        evaluateView.setCallback((view, level) -> {
            // Level -1 means nothing is chosen (reset sets it), so that level never reaches the
            // listener. The listener is read at submit time, so it may be set after construction.
            if (listener != null && level >= 0) {
                listener.onLevelSelected(this, level);
            }
        });
        // The dialog starts with no level chosen.
        reset();
        Window window = getWindow();
        if (window != null) {
            // The dialog is pinned to the bottom of the screen, full width, and as tall as its
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnLevelSelectedListener(OnLevelSelectedListener listener) {
        this.listener = listener;
    }

    /** Clears the chosen level. */
    public void reset() {
        evaluateView.setEvaluateStatus(-1, true);
    }
}
