/*
 * Checks that the scripts are queued rather than run inline: nothing is logged until the main
 * looper idles, and then both scripts appear in call order.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;

import com.cocos.game.GameTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CallbackMgrTest extends GameTest {

    @Test
    public void languageAndReviewCallbacksReachScriptOnGameThread() {
        CallbackMgr.getInstance().GetLanguageCallBack("en");
        CallbackMgr.getInstance().GoogleReviewCallBack();
        assertEquals(Collections.emptyList(), scripts());
        idle();
        assertEquals(Arrays.asList("zs.Native.onGetLanguage('en');", "zs.Native.onReviewSuccess();"), scripts());
    }
}
