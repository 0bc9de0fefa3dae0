/*
 * Collects a mobile number, sends it with a member id to the server's bind call and, once the
 * server returns the updated account, stores it locally and closes. The member id comes from the
 * account passed in the launching intent when there is one, otherwise from the locally stored
 * account. The submit button is disabled while a request runs and turned back on only on failure,
 * so a tap leaves at most one bind pending.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import cn.cjn.zscd.R;

/**
 * Binds a mobile number to the account in extra "accountEntity" (posting needs one): saves it
 * through the server and AccountUtils, then finishes.
 */
public class BoundMobileActivity extends Activity implements View.OnClickListener {

    private AccountEntity accountEntity;
    private EditText mobileEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_mobile);
        // Null when the launching intent has no such extra; onClick then falls back to the stored
        // member id.
        accountEntity = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        mobileEdit = findViewById(R.id.bound_mobile);
        submitButton = findViewById(R.id.bound_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.bound_mobile_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so repeated taps don't send duplicate binds; only onFailure
        // re-enables it, because success closes the screen.
        submitButton.setEnabled(false);
        String memberId = accountEntity != null ? accountEntity.getMemberid() : AccountUtils.getMemberId(this);
        CTMediaCloudRequest.getInstance().bindMobile(memberId, mobile, AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
            @Override
            public void onSuccess(AccountEntity entity) {
                // The server's answer replaces the stored account, so later reads through
                // AccountUtils see the bound number.
                AccountUtils.saveAccountEntity(BoundMobileActivity.this, entity);
                finish();
            }

            @Override
            public void onFailure(String message) {
                submitButton.setEnabled(true);
                Toast.makeText(BoundMobileActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
