// Stand-in for HMS JOS's AppParams: the app's sign-in parameters for the JOS init.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams params;

    public AppParams(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams getAccountAuthParams() {
        return params;
    }
}
