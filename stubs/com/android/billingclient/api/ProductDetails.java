// Stand-in for Google Play Billing's ProductDetails: one in-app product from the store's catalogue.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String description;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String description, String formattedPrice) {
        this.productId = productId;
        this.description = description;
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String getProductId() {
        return productId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Never null here, unlike Play Billing, which returns null for products with no one-time
     * offer, such as subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", description=" + description
                + ", price=" + offer.getFormattedPrice() + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
