// Stand-in for HMS Account Kit's sign-in parameters: which fields the sign-in hands back.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false);

    final boolean idToken;

    AccountAuthParams(boolean idToken) {
        this.idToken = idToken;
    }

    public boolean isIdTokenRequested() {
        return idToken;
    }
}
