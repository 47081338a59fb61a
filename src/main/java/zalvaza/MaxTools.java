/*
 * Holds one stateless helper that reads the display height from the given activity's resources.
 */
package zalvaza;

import android.app.Activity;

public class MaxTools {

    // 屏幕高度(像素)
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
