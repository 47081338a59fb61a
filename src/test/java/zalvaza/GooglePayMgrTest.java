/*
 * Exercises purchases against BillingClient's static store. addProduct lists gem, and setPaid lets
 * the next purchase flow for gem succeed once, so an unpaid attempt reports onBuyFail and a paid
 * one reports onBuySuccess. Further cases are pay before billing has connected, a held purchase
 * being reported again on reconnection, and consuming a purchase.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.BillingResult;
import com.cocos.game.AppActivity;
import com.cocos.game.GameTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GooglePayMgrTest extends GameTest {
    /**
     * Accepts the success script for gem with any non-empty token, since launchBillingFlow makes
     * each token from a random UUID.
     */
    private static final String BOUGHT = "zs\\.Native\\.onBuySuccess\\('gem','[^']+'\\);";

    @Test
    public void purchaseFailsUnpaidAndSucceedsWhenPaid() {
        start();
        BillingClient.addProduct("gem", "Gems", "$0.99");
        GooglePayMgr.getInstance().pay("gem", "order-1");
        idle();
        // '1' is BillingResponseCode.USER_CANCELED, which launchBillingFlow reports when gem was
        // not marked paid.
        assertEquals(Collections.singletonList("zs.Native.onBuyFail('1');"), scripts());

        BillingClient.setPaid("gem");
        GooglePayMgr.getInstance().pay("gem", "order-2");
        idle();
        assertEquals(2, scripts().size());
        assertTrue(scripts().get(1), scripts().get(1).matches(BOUGHT));
    }

    @Test
    public void payBeforeBillingIsConnectedStartsSignIn() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Uses create() only and does not idle, so the startConnection callback posted by onCreate
        // has not yet run when pay is called.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        GooglePayMgr.getInstance().pay("gem", "order-1");
        idle();
        // A pay made while billing is not connected is expected to open the sign-in screen, whose
        // request code is 100.
        assertEquals(100, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void unacknowledgedPurchaseIsReportedAgainOnConnection() {
        start();
        BillingClient.addProduct("gem", "Gems", "$0.99");
        BillingClient.setPaid("gem");
        GooglePayMgr.getInstance().pay("gem", "order-1");
        idle();
        // The purchase was never consumed, so it stays held, and reconnecting is expected to
        // report it again with the same token.
        GooglePayMgr.getInstance().connectBillPay();
        idle();
        assertEquals(2, scripts().size());
        assertEquals(scripts().get(0), scripts().get(1));
        assertTrue(scripts().get(1).matches(BOUGHT));
    }

    @Test
    public void consumeSkuFlowAndPurchaseLog() {
        AppActivity activity = start();
        BillingClient.addProduct("gem", "Gems", "$0.99");
        BillingClient.setPaid("gem");
        GooglePayMgr.getInstance().querySkuDetailAsync("order-1", "gem");
        idle();
        assertTrue(scripts().get(0).matches(BOUGHT));

        GooglePayMgr.getInstance().queryPurchase();
        idle();
        assertTrue(logs(GlobalParam.LOG).contains("queryPurchase回调 list个数1"));

        final List<Purchase> held = new ArrayList<>();
        // A separate client sees the same purchases, because the store lives in static fields of
        // BillingClient.
        BillingClient.newBuilder(activity).build().queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                held.addAll(purchases);
            }
        });
        idle();
        // Consuming removes the purchase by its token, so the next queryPurchase is expected to
        // count 0.
        GooglePayMgr.getInstance().cosumePurchase(held.get(0));
        idle();
        GooglePayMgr.getInstance().queryPurchase();
        idle();
        assertTrue(logs(GlobalParam.LOG).contains("消费成功"));
        assertTrue(logs(GlobalParam.LOG).contains("queryPurchase回调 list个数0"));
    }
}
