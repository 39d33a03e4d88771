// Stand-in for the Honor ID SDK's sign-in service: the intent of the HONOR ID sign-in screen.
package com.hihonor.cloudservice.support.account.service;

import android.app.Activity;
import android.content.Intent;

public class HonorIdSignInService {
    private final Activity activity;
    private final boolean idToken;

    public HonorIdSignInService(Activity activity, boolean idToken) {
        this.activity = activity;
        this.idToken = idToken;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, HonorIdSignInActivity.class).putExtra(HonorIdSignInActivity.EXTRA_ID_TOKEN, idToken);
    }
}
