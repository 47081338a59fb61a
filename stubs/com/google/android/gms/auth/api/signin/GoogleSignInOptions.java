// Stand-in for Google Sign-In options: the stand-in's sign-in asks for nothing, so no option is kept.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The client ID is ignored here, unlike the real builder.
         */
        public Builder requestIdToken(String clientId) {
            return this;
        }

        public Builder requestServerAuthCode(String clientId, boolean forceCodeForRefreshToken) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
