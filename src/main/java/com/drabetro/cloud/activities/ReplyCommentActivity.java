/*
 * Base for comment screens. It reads the target content id, the app id and the nickname being
 * answered from the intent, builds the text box and a progress dialog, and sends the send button
 * to submitComment, which subclasses implement. Subclasses read the protected fields and the
 * dialog to send the comment and show progress.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.base.BaseActivity;

import cn.cjn.zscd.R;

/**
 * The write-a-comment screen: a text box with cancel and send. Extras: "content_id" (what the
 * comment is on), "app_id" and "reply_nick" (whom it answers). Subclasses send the text in
 * submitComment.
 */
public abstract class ReplyCommentActivity extends BaseActivity {

    protected EditText commentEdit;
    protected Dialog progressDialog;
    protected String contentId;
    protected String toNickname;
    protected int appId;
    /**
     * Not assigned here; stays 0 unless a subclass sets it.
     */
    protected int menuId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("content_id");
        // 0 when the extra is absent.
        appId = getIntent().getIntExtra("app_id", 0);
        toNickname = getIntent().getStringExtra("reply_nick");
    }

    @Override
    protected void initView() {
        commentEdit = findView(R.id.comment_edit);
        findView(R.id.comment_cancel).setOnClickListener(this);
        findView(R.id.comment_send).setOnClickListener(this);
        // Built once but never shown by this class.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(getString(R.string.comment_sending));
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view is ignored.
        if (v.getId() == R.id.comment_send) {
            submitComment();
        } else if (v.getId() == R.id.comment_cancel) {
            finish();
        }
    }

    protected abstract void submitComment();
}
