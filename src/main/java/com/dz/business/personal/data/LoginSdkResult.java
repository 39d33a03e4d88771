/*
 * LoginResult that also carries a loginType string, which stays null until setLoginType is called.
 */
package com.dz.business.personal.data;

import com.dz.platform.login.base.data.LoginResult;

public final class LoginSdkResult extends LoginResult {
    private String loginType;

    public final String getLoginType() {
        return this.loginType;
    }

    public final void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
