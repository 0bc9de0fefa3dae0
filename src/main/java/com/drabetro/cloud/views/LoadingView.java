package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cjn.zscd.R;

/**
 * Covers a screen's content while it loads, and shows why nothing is there: empty or failed.
 * A tap on the failed state asks the FailedClickListener to retry. isLoading is the screens' busy
 * flag: showLoading and setIsLoading(true) set it, every other state clears it.
 */
public class LoadingView extends LinearLayout {
    private final View progress;
    private final ImageView image;
    private final TextView text;
    private boolean loading;
    private int emptyImageRes = R.drawable.base_load_empty;
    private int emptyTextRes = R.string.base_load_empty;
    private FailedClickListener failedClickListener;

    public interface FailedClickListener {
        void onFailedClick();
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A background set in XML is kept. Otherwise the view is white, so the covered content
        // does not show through.
        if (getBackground() == null) {
            setBackgroundResource(R.color.color_ffffff);
        }
        LayoutInflater.from(context).inflate(R.layout.base_loading_view, this);
        progress = findViewById(R.id.loading_progress);
        image = findViewById(R.id.loading_image);
        text = findViewById(R.id.loading_text);
        // The view starts hidden, not loading and not clickable.
        hideLoading();
    }

    public void setFailedClickListener(FailedClickListener listener) {
        failedClickListener = listener;
    }

    /** The picture and text of the empty state. */
    public void setEmptyResource(int imageRes, int textRes) {
        // The new picture and text take effect on the next showEmpty, not on a state already
        // shown.
        emptyImageRes = imageRes;
        emptyTextRes = textRes;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean loading) {
        // This changes only the flag. What the view shows stays the same.
        this.loading = loading;
    }

    public void showLoading() {
        show(true, 0, R.string.base_loading, false);
    }

    public void hideLoading() {
        loading = false;
        // A hidden view holds no retry listener and takes no clicks.
        setOnClickListener(null);
        setClickable(false);
        setVisibility(GONE);
    }

    public void showEmpty() {
        show(false, emptyImageRes, emptyTextRes, false);
    }

    public void showFailed() {
        show(false, R.drawable.base_load_failed, R.string.base_load_failed, true);
    }

    private void show(boolean isLoading, int imageRes, int textRes, boolean retry) {
        // The busy flag follows the state shown: it is true only for the loading state.
        loading = isLoading;
        progress.setVisibility(isLoading ? VISIBLE : GONE);
        // Resource id 0 means no picture; the loading state passes 0.
        image.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        text.setText(textRes);
        if (retry) {
            // Retry is wired only in the failed state. The listener is read at tap time, so it may
            // be set after showFailed.
            setOnClickListener(v -> {
                if (failedClickListener != null) {
                    failedClickListener.onFailedClick();
                }
            });
        } else {
            setOnClickListener(null);
        }
        // Loading and failed cover the content and take its touches; empty lets them through.
        setClickable(isLoading || retry);
        setVisibility(VISIBLE);
    }
}
