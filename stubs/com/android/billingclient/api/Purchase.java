// Stand-in for Google Play Billing's Purchase: one purchase made through the stand-in store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final String packageName;
    private final long purchaseTime;
    private final String obfuscatedAccountId;

    Purchase(String productId, String orderId, String purchaseToken, String packageName,
             long purchaseTime, String obfuscatedAccountId) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    /**
     * Always PURCHASED here; Play Billing reports PENDING for purchases still awaiting payment.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Always false here, even after an acknowledgement; Play Billing reports the stored state.
     */
    public boolean isAcknowledged() {
        return false;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(getProducts());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /** Null when the purchase flow set no obfuscated account id. */
    public AccountIdentifiers getAccountIdentifiers() {
        return obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", products=" + getProducts() + ", state=" + getPurchaseState()
                + ", acknowledged=" + isAcknowledged() + ", token=" + purchaseToken + "}";
    }
}
