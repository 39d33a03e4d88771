// Stand-in for the Honor ID SDK's SignInOptionBuilder.
package com.hihonor.cloudservice.support.account.request;

public class SignInOptionBuilder {
    private boolean idToken;

    public SignInOptionBuilder(SignInOptions options) {
        idToken = options.idToken;
    }

    public SignInOptionBuilder setIdToken() {
        idToken = true;
        return this;
    }

    public SignInOptions createParams() {
        return new SignInOptions(idToken);
    }
}
