// Stand-in for the Honor ID SDK's SignInAccountInfo: the signed-in HONOR ID as the sign-in screen hands it back.
package com.hihonor.cloudservice.support.account.result;

public class SignInAccountInfo {
    private final String openId;
    private final String unionId;
    private final String authorizationCode;
    private final String idToken;

    public SignInAccountInfo(String openId, String unionId, String authorizationCode, String idToken) {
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
}
