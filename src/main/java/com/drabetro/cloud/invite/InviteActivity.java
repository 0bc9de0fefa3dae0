/*
 * Invite screen. initData formats the invitation text once, initView shows that text and makes the
 * activity the share button's click handler, and onClick sends the text through a chooser.
 * initView reads text, so it depends on initData having run first.
 */
package com.drabetro.cloud.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

import cn.cjn.zscd.R;

/**
 * Invite friends: the invitation text, and a button that hands it to the system's share sheet.
 */
public class InviteActivity extends BaseActivity {
    private String text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The app's name is formatted into the invite_text resource.
        text = getString(R.string.invite_text, getString(R.string.app_name));
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_invite);
        ((TextView) findView(R.id.invite_text)).setText(text);
        findView(R.id.invite_share).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * The share button is the only view given this listener, so any click here means share.
     */
    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, getString(R.string.invite_share)));
    }
}
