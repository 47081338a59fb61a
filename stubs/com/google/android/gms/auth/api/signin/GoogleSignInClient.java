// Stand-in for the Google Sign-In client: silent sign-in and the intent for the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    /**
     * Succeeds only after a sign-in result in this process; the real call can restore an earlier
     * authorisation.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        GoogleSignInAccount account = GoogleSignIn.signedInAccount();
        if (account != null) {
            source.setResult(account);
        } else {
            source.setException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return source.getTask();
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
