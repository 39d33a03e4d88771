// Stand-in for the Honor ID SDK's sign-in options.
package com.hihonor.cloudservice.support.account.request;

public class SignInOptions {
    public static final SignInOptions DEFAULT_AUTH_REQUEST_PARAM = new SignInOptions(false);

    final boolean idToken;

    SignInOptions(boolean idToken) {
        this.idToken = idToken;
    }

    public boolean isIdTokenRequested() {
        return idToken;
    }
}
