/*
 * Fills BaseActivity's steps: getLayoutId supplies the layout, initView sets up the title's right
 * button, and afterViewInit starts playback once the views exist. The one click handled is delete,
 * which ends the screen with RESULT_OK.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

import cn.cjn.zscd.R;

/**
 * Plays a picked video ("path"); "delete" returns its "position" in the composer's list.
 */
public class NewsBrokeVideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.news_broke_video_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        // The title view's right text slot is reused as the delete button, and the activity itself
        // is its listener, so onClick handles it.
        TextView delete = titleView.findViewById(R.id.title_right);
        delete.setVisibility(View.VISIBLE);
        delete.setText(R.string.delete);
        delete.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        VideoView videoView = findView(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        // Sends back the position the caller passed in, or 0 if none was given, so the caller can
        // tell which picked video was deleted.
        setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", 0)));
        finishActi(this, 1);
    }
}
