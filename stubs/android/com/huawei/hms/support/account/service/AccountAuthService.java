// Stand-in for HMS Account Kit's AccountAuthService: the intent of the HUAWEI ID sign-in screen.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

public class AccountAuthService {
    private final Activity activity;
    private final boolean idToken;

    public AccountAuthService(Activity activity, boolean idToken) {
        this.activity = activity;
        this.idToken = idToken;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, AccountSignInActivity.class).putExtra(AccountSignInActivity.EXTRA_ID_TOKEN, idToken);
    }
}
