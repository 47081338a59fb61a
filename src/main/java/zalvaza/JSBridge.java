/*
 * Each method builds a one-line zs.Native script call and passes it to CallbackMgr.CallJs, with
 * every string argument placed inside single quotes.
 */
package zalvaza;

import java.util.Locale;

/**
 * Sign-in and purchase results for the game's scripts, queued through CallbackMgr.
 */
public class JSBridge {

    public static void onLoginCall(String googleId, String authCode) {
        // For example, googleId "id" and authCode "authCode" give
        // zs.Native.onLoginCall('id','authCode');, which is the script GoogleLoginTest expects.
        CallbackMgr.getInstance().CallJs(String.format(Locale.getDefault(), "zs.Native.onLoginCall('%s','%s');", googleId, authCode));
    }

    public static void onLoginFail() {
        CallbackMgr.getInstance().CallJs("zs.Native.onLoginFail();");
    }

    public static void onBuySuccess(String productId, String purchaseToken) {
        CallbackMgr.getInstance().CallJs(String.format(Locale.getDefault(), "zs.Native.onBuySuccess('%s','%s');", productId, purchaseToken));
    }

    public static void onBuyFail(String code) {
        CallbackMgr.getInstance().CallJs(String.format(Locale.getDefault(), "zs.Native.onBuyFail('%s');", code));
    }
}
