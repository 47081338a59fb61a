// Stand-in for Firebase Remote Config settings: the stand-in fetches whenever asked, so the
// interval is not kept.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    public static final class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
