package com.dz.platform.login.base.data;

/**
 * A login request: the channel's login type and its app id; usable once the type is given.
 */
public final class LoginInfo extends LoginBaseInfo {

    @Override
    public boolean isAvailable() {
        return getLoginType() != null && !getLoginType().isEmpty();
    }
}
