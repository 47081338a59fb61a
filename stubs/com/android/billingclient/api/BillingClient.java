// Stand-in for Google Play Billing's BillingClient: a small in-memory Play Store shared by all clients.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    // Store state, standing for the Play Store on the device. Guarded by LOCK.
    private static final Object LOCK = new Object();
    private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>(); // id -> {description, price}
    private static final Set<String> PAID = new HashSet<>();
    private static final List<Purchase> HELD = new ArrayList<>();
    private static long orderCounter = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is not used in this stub, whereas the real library uses it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The pending purchase params are ignored in this stub, while the real builder records
         * them to enable pending purchases.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // ---- Test hooks ----

    /** Adds (or replaces) an in-app product in the store's catalogue. */
    public static void addProduct(String productId, String description, String formattedPrice) {
        synchronized (LOCK) {
            CATALOGUE.put(productId, new String[] {description, formattedPrice});
        }
    }

    /** Makes the next purchase flow for productId succeed (once). */
    public static void setPaid(String productId) {
        synchronized (LOCK) {
            PAID.add(productId);
        }
    }

    /** Clears the catalogue, the paid set and the purchases held on the device. */
    public static void resetStore() {
        synchronized (LOCK) {
            CATALOGUE.clear();
            PAID.clear();
            HELD.clear();
        }
    }

    // ---- Client API ----

    public void startConnection(final BillingClientStateListener listener) {
        // This stub always reports a successful setup and never calls
        // onBillingServiceDisconnected, unlike the real library, which can fail to connect or lose
        // its connection.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        synchronized (LOCK) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                String id = product.getProductId();
                String[] entry = CATALOGUE.get(id);
                if (entry != null && seen.add(id)) {
                    found.add(new ProductDetails(id, entry[0], entry[1]));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        synchronized (LOCK) {
            for (String id : params.getSkusList()) {
                String[] entry = CATALOGUE.get(id);
                if (entry != null && seen.add(id)) {
                    found.add(new SkuDetails(id, entry[0], entry[1]));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /**
     * No purchase screen is shown in this stub. The outcome depends only on whether setPaid marked
     * the product: OK with a new held purchase if so, USER_CANCELED otherwise. The real library
     * opens the Play purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductId();
        if (productId == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product in billing flow params.");
        }
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (LOCK) {
            if (PAID.remove(productId)) {
                String orderId = String.format("GPA.0000-0000-0000-%05d", ++orderCounter);
                Purchase purchase = new Purchase(productId, orderId, UUID.randomUUID().toString(),
                        activity.getPackageName(), System.currentTimeMillis(), params.getObfuscatedAccountId());
                HELD.add(purchase);
                outcome = new BillingResult(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(purchase);
            } else {
                outcome = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
                purchases = null;
            }
        }
        final PurchasesUpdatedListener listener = purchasesUpdatedListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(outcome, purchases);
                }
            });
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.getProductType(), listener);
    }

    /**
     * productType is ignored in this stub and every held purchase is returned, whereas the real
     * library returns only purchases of that type.
     */
    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        final List<Purchase> copy;
        synchronized (LOCK) {
            copy = new ArrayList<>(HELD);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), copy);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        boolean removed = false;
        synchronized (LOCK) {
            for (int i = 0; i < HELD.size(); i++) {
                if (HELD.get(i).getPurchaseToken().equals(token)) {
                    HELD.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final BillingResult result = removed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    /** Delivers a callback on the main thread, as the real library does. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
