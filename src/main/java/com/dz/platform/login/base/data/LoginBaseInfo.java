package com.dz.platform.login.base.data;

import java.io.Serializable;

/**
 * Base for login request data. Each subclass decides in isAvailable whether its fields are enough
 * to use. It is Serializable, so any field a subclass adds must be serializable too.
 */
public abstract class LoginBaseInfo implements Serializable{

    /**
     * 登录方式
     */
    private String loginType;

    /**
     * AppId
     */
    private String appId;

    /**
     * Gets login type.
     *
     * @return the login type
     */
    public final String getLoginType() {
        return loginType;
    }

    /**
     * Sets login type.
     *
     * @param loginType the login type
     */
    public final void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 是否合法
     *
     * @return the boolean
     */
    public abstract boolean isAvailable();
}
