// Stand-in for the HONOR ID sign-in screen: this device's HONOR ID authorises at once and the screen closes with its authorisation code.
package com.hihonor.cloudservice.support.account.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.util.UUID;

public class HonorIdSignInActivity extends Activity {
    static final String EXTRA_ID_TOKEN = "honor.account.idToken";
    public static final String EXTRA_OPEN_ID = "honor.account.openId";
    public static final String EXTRA_UNION_ID = "honor.account.unionId";
    public static final String EXTRA_CODE = "honor.account.authorizationCode";
    public static final String EXTRA_TOKEN = "honor.account.token";

    /** The HONOR ID signed in on this device. */
    static final String OPEN_ID = "honor-openid-0001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_OPEN_ID, OPEN_ID)
                .putExtra(EXTRA_UNION_ID, "honor-unionid-0001")
                .putExtra(EXTRA_CODE, "honor." + OPEN_ID + "." + nonce)
                .putExtra(EXTRA_TOKEN, getIntent().getBooleanExtra(EXTRA_ID_TOKEN, false) ? "honorid." + OPEN_ID + "." + nonce : ""));
        finish();
    }
}
