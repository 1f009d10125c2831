/* Stand-in for the Play Store's side of Google Play Billing, which is not served here.
   Nothing is ever paid: it holds no purchase until a test's own call records one. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayStoreStandIn {
    private static final List<Purchase> purchases = new ArrayList<>();

    private PlayStoreStandIn() {
    }

    /** For tests only: records a completed purchase of the product. */
    public static synchronized Purchase recordPurchase(String productId) {
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + purchases.size());
        purchases.add(purchase);
        return purchase;
    }

    public static synchronized void clear() {
        purchases.clear();
    }

    static synchronized List<Purchase> purchases() {
        return Collections.unmodifiableList(new ArrayList<>(purchases));
    }
}
