// Stand-in for HMS Account Kit's AccountAuthManager: the sign-in service and the reading of its result.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.account.service.AccountSignInActivity;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity, params.isIdTokenRequested());
    }

    /** The sign-in screen's result; without an authorisation code the user cancelled (2012). */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String code = data.getStringExtra(AccountSignInActivity.EXTRA_CODE);
        if (code == null || code.isEmpty()) return Task.ofException(new ApiException(2012, "sign in cancelled"));
        return Task.ofResult(new AuthAccount(data.getStringExtra(AccountSignInActivity.EXTRA_OPEN_ID),
                data.getStringExtra(AccountSignInActivity.EXTRA_UNION_ID), code,
                data.getStringExtra(AccountSignInActivity.EXTRA_TOKEN)));
    }
}
