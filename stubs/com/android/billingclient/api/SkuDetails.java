// Stand-in for Google Play Billing's SkuDetails: one in-app product from the store's catalogue (older API).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String description;
    private final String price;

    SkuDetails(String sku, String description, String price) {
        this.sku = sku;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    /** The stand-in catalogue holds no icons, so this is always empty. */
    public String getIconUrl() {
        return "";
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", description=" + description + ", price=" + price + "}";
    }
}
