// Stand-in for the Honor ID SDK's HonorIdSignInManager: the sign-in service and the reading of its result.
package com.hihonor.cloudservice.support.account;

import android.app.Activity;
import android.content.Intent;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.support.account.service.HonorIdSignInActivity;
import com.hihonor.cloudservice.support.account.service.HonorIdSignInService;
import com.hihonor.cloudservice.tasks.Task;

public final class HonorIdSignInManager {
    private HonorIdSignInManager() {
    }

    public static HonorIdSignInService getService(Activity activity, SignInOptions options) {
        return new HonorIdSignInService(activity, options.isIdTokenRequested());
    }

    /** The sign-in screen's result; a cancelled screen hands back no authorisation code. */
    public static Task<SignInAccountInfo> parseAuthResultFromIntent(int resultCode, Intent data) {
        String code = data == null ? null : data.getStringExtra(HonorIdSignInActivity.EXTRA_CODE);
        if (resultCode != Activity.RESULT_OK || code == null || code.isEmpty()) {
            return Task.ofException(new Exception("sign in cancelled"));
        }
        return Task.ofResult(new SignInAccountInfo(data.getStringExtra(HonorIdSignInActivity.EXTRA_OPEN_ID),
                data.getStringExtra(HonorIdSignInActivity.EXTRA_UNION_ID), code,
                data.getStringExtra(HonorIdSignInActivity.EXTRA_TOKEN)));
    }
}
