// Stand-in for HMS Core's HUAWEI ID sign-in screen: this device's HUAWEI ID authorises at once and the screen closes with its authorisation code.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.util.UUID;

public class AccountSignInActivity extends Activity {
    static final String EXTRA_ID_TOKEN = "hms.account.idToken";
    public static final String EXTRA_OPEN_ID = "hms.account.openId";
    public static final String EXTRA_UNION_ID = "hms.account.unionId";
    public static final String EXTRA_CODE = "hms.account.authorizationCode";
    public static final String EXTRA_TOKEN = "hms.account.token";

    /** The HUAWEI ID signed in on this device. */
    static final String OPEN_ID = "hw-openid-0001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An authorisation code names the account and is new each time, as a real one is.
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        Intent data = new Intent()
                .putExtra(EXTRA_OPEN_ID, OPEN_ID)
                .putExtra(EXTRA_UNION_ID, "hw-unionid-0001")
                .putExtra(EXTRA_CODE, "hw." + OPEN_ID + "." + nonce)
                .putExtra(EXTRA_TOKEN, getIntent().getBooleanExtra(EXTRA_ID_TOKEN, false) ? "hwid." + OPEN_ID + "." + nonce : "");
        setResult(RESULT_OK, data);
        finish();
    }
}
