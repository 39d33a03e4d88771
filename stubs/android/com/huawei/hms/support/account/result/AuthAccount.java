// Stand-in for HMS Account Kit's AuthAccount: the signed-in HUAWEI ID as the sign-in screen hands it back.
package com.huawei.hms.support.account.result;

import android.net.Uri;

public class AuthAccount {
    private final String openId;
    private final String unionId;
    private final String authorizationCode;
    private final String idToken;

    public AuthAccount(String openId, String unionId, String authorizationCode, String idToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.authorizationCode = authorizationCode;
        this.idToken = idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * No avatar here, only an empty string or Uri.EMPTY, where HMS gives the profile picture.
     */
    public String getAvatarUriString() {
        return "";
    }

    public Uri getAvatarUri() {
        return Uri.EMPTY;
    }
}
