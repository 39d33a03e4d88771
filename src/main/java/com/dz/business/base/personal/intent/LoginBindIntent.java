/*
 * Route intent carrying login-bind data: confirm text, a user id, a login type and a list of
 * exchange user info. All fields are plain get/set with no checks.
 */
package com.dz.business.base.personal.intent;

import com.dz.business.base.personal.data.ExchangeUserInfoVos;
import com.dz.foundation.router.RouteIntent;

import java.util.List;

public final class LoginBindIntent extends RouteIntent {
    private String confirmInfo;
    private String userId;
    /**
     * Defaults to 0 until it is set.
     */
    private int logInType;
    /**
     * Null until it is set; the getter returns the stored reference itself.
     */
    private List<ExchangeUserInfoVos> exchangeUserInfoVos;

    public final String getConfirmInfo() {
        return confirmInfo;
    }

    public final void setConfirmInfo(String confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final int getLogInType() {
        return logInType;
    }

    public final void setLogInType(int logInType) {
        this.logInType = logInType;
    }

    public final List<ExchangeUserInfoVos> getExchangeUserInfoVos() {
        return this.exchangeUserInfoVos;
    }

    public final void setExchangeUserInfoVos(List<ExchangeUserInfoVos> exchangeUserInfoVos) {
        this.exchangeUserInfoVos = exchangeUserInfoVos;
    }
}
