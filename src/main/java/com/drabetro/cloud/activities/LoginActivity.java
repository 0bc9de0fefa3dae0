/*
 * Takes one account string and sends it to the server's login call. On success it stores the
 * returned account, posts a LoginAccountEntity on the default EventBus and closes. The LoginType
 * from the launching intent travels in that event, so subscribers can tell which action asked for
 * the sign-in.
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
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import cn.cjn.zscd.R;
import de.greenrobot.event.EventBus;

/**
 * Sign-in (a stand-in for the sign-in service): a mobile number or a name, no password. The
 * account the server answers is saved through AccountUtils, then a LoginAccountEntity carrying
 * the caller's LoginType is posted to the afterLogin subscribers.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass a LoginType.
     */
    public static final String EXTRA_LOGIN_TYPE = "loginType";

    private EditText accountEdit;
    private Button loginButton;
    private LoginType loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginType = (LoginType) getIntent().getSerializableExtra(EXTRA_LOGIN_TYPE);
        // Default when the caller sent no type, so the posted event always carries one.
        if (loginType == null) {
            loginType = LoginType.LOGIN;
        }
        accountEdit = findViewById(R.id.login_account);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of spaces alone counts as empty.
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.login_account_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled while the request runs; only failure re-enables it, as success finishes
        // the screen.
        loginButton.setEnabled(false);
        CTMediaCloudRequest.getInstance().login(account, AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
            @Override
            public void onSuccess(AccountEntity entity) {
                AccountUtils.saveAccountEntity(LoginActivity.this, entity);
                // Posted after saving, so subscribers that read the stored account find the new
                // one.
                EventBus.getDefault().post(new LoginAccountEntity(loginType));
                finish();
            }

            @Override
            public void onFailure(String message) {
                loginButton.setEnabled(true);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
