// Stand-in for Play Billing's BillingClient: answers unpaid (no purchases, no product details).
package com.android.billingclient.api;

import java.util.Collections;

public class BillingClient {
    public void querySkuDetailsAsync(Object params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(null, Collections.emptyList());
    }

    public void queryProductDetailsAsync(Object params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(null, Collections.emptyList());
    }
}
