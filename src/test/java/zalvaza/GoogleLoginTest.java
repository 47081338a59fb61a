/*
 * Drives sign-in through the sign-in screen three times, answering with a cancel, then an OK
 * without account data, then an OK with an id and an auth code. A fourth sign-in is then expected
 * to start no screen and to report the same account.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cocos.game.AppActivity;
import com.cocos.game.GameTest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GoogleLoginTest extends GameTest {

    @Test
    public void signInScreenResultReachesScriptAndLaterSignInIsSilent() {
        AppActivity activity = start();
        finishSignIn(activity, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("zs.Native.onLoginFail();"), scripts());

        // RESULT_OK with an empty intent still fails, so the second script is onLoginFail again.
        finishSignIn(activity, Activity.RESULT_OK, new Intent());
        assertEquals(2, scripts().size());

        finishSignIn(activity, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "id").putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "authCode"));
        GoogleLogin.getInstance().googleSignIn(GlobalParam.clientid);
        idle();
        // No screen was started, so the fourth login result came from the account signed in just
        // before.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("zs.Native.onLoginFail();", "zs.Native.onLoginFail();", "zs.Native.onLoginCall('id','authCode');",
                "zs.Native.onLoginCall('id','authCode');"), scripts());
    }

    /** Signs in with no account on the device and answers the sign-in screen. */
    private static void finishSignIn(AppActivity activity, int resultCode, Intent result) {
        GoogleLogin.getInstance().googleSignIn(GlobalParam.clientid);
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // 100 is the request code the sign-in screen is expected to use;
        // AppActivity.onActivityResult hands it to GoogleLogin.
        assertEquals(100, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, resultCode, result);
        idle();
    }
}
