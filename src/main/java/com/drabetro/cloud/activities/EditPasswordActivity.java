/*
 * Checks the new password locally, then sends the member id, the old password and the new one to
 * the server. On success it shows a confirmation and closes; on failure it shows the server's
 * message and lets the user retry. The fields are read only when submit is tapped, and nothing is
 * prefilled or stored on the device.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import cn.cjn.zscd.R;

/**
 * Changes the signed-in member's password on the sign-in server: the old one (when one was set),
 * the new one twice. It closes once the server has taken it.
 */
public class EditPasswordActivity extends BaseActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private View submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_change_password);
        oldPassword = findView(R.id.edit_password_old);
        newPassword = findView(R.id.edit_password_new);
        confirmPassword = findView(R.id.edit_password_confirm);
        submit = findView(R.id.edit_password_submit);
        submit.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, so leading or trailing spaces count both in the emptiness test and in the
        // comparison with the confirmation.
        String password = newPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.edit_password_empty);
            return;
        }
        // The comparison is exact and case-sensitive: "abc1" against "abc1 " fails, and nothing is
        // sent.
        if (!password.equals(confirmPassword.getText().toString())) {
            showToast(R.string.edit_password_mismatch);
            return;
        }
        // Re-enabled only in onFailure, since success finishes the screen.
        submit.setEnabled(false);
        // The old password goes as typed, possibly empty; no local check is made on it.
        CTMediaCloudRequest.getInstance().editPassword(AccountUtils.getMemberId(this), oldPassword.getText().toString(), password, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String data) {
                showToast(R.string.edit_password_done);
                finish();
            }

            @Override
            public void onFailure(String message) {
                submit.setEnabled(true);
                ToastUtils.show(activity, message);
            }
        });
    }
}
