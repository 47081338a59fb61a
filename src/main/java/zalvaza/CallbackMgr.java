/*
 * Forwards ad, language and review results from the native side to the game's script layer. Each
 * callback picks a branch by callBackType. In the default "js" mode it builds a zs.Native call as
 * a source string and passes it to CallJs, which queues it to run on the Cocos game thread. The
 * mode lives in the shared singleton and starts as "js".
 */
package zalvaza;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Locale;

public class CallbackMgr {

    // 单例代码
    public static CallbackMgr getInstance() {
        if (instance == null) {
            instance = new CallbackMgr();// 如果没有创建单例就创建一个
        }
        return instance;
    }

    private static CallbackMgr instance;

    public CallbackMgr() {
    };

    /**
     * Selects the target of every callback; only "js" and "cs" lead anywhere, and any other value
     * makes each callback do nothing.
     */
    private String callBackType = "js";

    // 设置回调类型
    private void SetType(String type) {
        this.callBackType = type;
    }

    // 获取视频广告结束后的回调
    public void VideoCallBack(boolean success) {
        if (callBackType == "js") {
            if (success) {
                CallJs("zs.Native.onVideoClose(true);");
            } else {
                CallJs("zs.Native.onVideoClose(false);");
            }
        } else if (callBackType == "cs") {
            // The "cs" path passes the outcome as the text "true" or "false", where the "js" path
            // writes it straight into the script source.
            CallCs("onVideoClose", success ? "true" : "false");
        }
    }

    /**
     * 中插广告展示回调
     */
    public void InterstitialShowCallBack() {

        if (callBackType == "js") {
            CallJs("zs.Native.onInterstitialShow();");
        } else if (callBackType == "cs") {
            CallCs("onInterstitialShow", "");
        }
    }

    /**
     * 中插广告关闭回调
     */
    public void InterstitialCloseCallBack() {

        if (callBackType == "js") {
            CallJs("zs.Native.onInterstitialClose();");
        } else if (callBackType == "cs") {
            CallCs("onInterstitialClose", "");
        }
    }

    public void GetLanguageCallBack(String language) {
        if (callBackType == "js") {
            // The language is placed inside single quotes in the script, so "en" becomes
            // zs.Native.onGetLanguage('en');.
            CallJs(String.format(Locale.getDefault(), "zs.Native.onGetLanguage('%s');", language));
        } else if (callBackType == "cs") {
            CallCs("onGetLanguage", language);
        }
    }

    public void GoogleReviewCallBack(){
        if (callBackType == "js") {          
            CallJs("zs.Native.onReviewSuccess();");
        } else if (callBackType == "cs") {
            CallCs("onReviewSuccess","");
        }
    }
    
    
    /**
     * code is final so the anonymous Runnable below can capture it.
     */
    public void CallJs(final String code) {
        // Evaluation is posted to the game thread rather than run on the caller's thread, so
        // callbacks coming from SDK or UI threads reach the script engine on its own thread.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                
                CocosJavascriptJavaBridge.evalString(code);
            }
        });
    }

    public void CallCs(String action, String data) {

    }
}
