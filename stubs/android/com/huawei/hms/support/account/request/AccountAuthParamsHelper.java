// Stand-in for HMS Account Kit's AccountAuthParamsHelper: builds the sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean idToken;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        idToken = params.idToken;
    }

    public AccountAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    /**
     * Requests nothing here; the open ID comes back regardless.
     */
    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(idToken);
    }
}
