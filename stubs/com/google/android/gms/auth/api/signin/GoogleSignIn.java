// Stand-in for Google Sign-In: the account comes back as extras in the sign-in screen's result intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "googleSignIn.id";
    public static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    public static final String EXTRA_SERVER_AUTH_CODE = "googleSignIn.serverAuthCode";

    private static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /**
     * Ignores the options; the real client uses them, for example to request an id token.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            // Always INTERNAL_ERROR here; the real call reports the sign-in status.
            source.setException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        } else {
            GoogleSignInAccount account = new GoogleSignInAccount(id,
                    data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_SERVER_AUTH_CODE));
            signedIn = account;
            source.setResult(account);
        }
        return source.getTask();
    }

    /** Test hook: forgets the signed-in account. */
    public static void signOut() {
        signedIn = null;
    }

    static GoogleSignInAccount signedInAccount() {
        return signedIn;
    }
}
