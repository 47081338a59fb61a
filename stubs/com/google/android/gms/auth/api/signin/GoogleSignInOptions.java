// Stand-in for Google Sign-In options: records what the caller requests; nothing reads it back.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    private final String idTokenClientId;
    private final String serverClientId;
    private final boolean forceCodeForRefreshToken;
    private final boolean email;

    private GoogleSignInOptions(Builder b) {
        idTokenClientId = b.idTokenClientId;
        serverClientId = b.serverClientId;
        forceCodeForRefreshToken = b.forceCodeForRefreshToken;
        email = b.email;
    }

    public static final class Builder {
        private String idTokenClientId;
        private String serverClientId;
        private boolean forceCodeForRefreshToken;
        private boolean email;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
            forceCodeForRefreshToken = options.forceCodeForRefreshToken;
            email = options.email;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        public Builder requestServerAuthCode(String clientId, boolean forceCodeForRefreshToken) {
            serverClientId = clientId;
            this.forceCodeForRefreshToken = forceCodeForRefreshToken;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
