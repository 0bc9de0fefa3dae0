package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cjn.zscd.R;

/**
 * The screens' title bar: a back arrow (children "back", or the text "title_left" in its place),
 * the title in the middle and an optional right text ("title_right"). Back and the left text close
 * the screen.
 */
public class TitleView extends RelativeLayout {
    private final TextView titleText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_title_view, this);
        titleText = findViewById(R.id.title_middle);
        OnClickListener close = v -> {
            // Going through onBackPressed lets the Activity's own back handling run. Outside an
            // Activity context, the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        };
        findViewById(R.id.back).setOnClickListener(close);
        findViewById(R.id.title_left).setOnClickListener(close);
        if (getBackground() == null) {
            setBackgroundResource(R.color.color_ffffff);
        }
        // The bar is at least 50dp tall even when its content is shorter.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP));
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
