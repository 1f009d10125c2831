/* Stand-in for the Play Store's side of Google Play Billing, which is not served here.
   It holds the app's subscriptions with their prices. Nothing is ever paid: it holds no purchase
   until a test's own call records one, which it then hands to the connected clients. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayStoreStandIn {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Set<BillingClient> connectedClients = new LinkedHashSet<>();
    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();

    static {
        subscription("week_base_plan", "Weekly", "$2.00");
        subscription("month_best_plan", "Monthly", "$6.60");
        subscription("3_month_usable_plan", "3 Months", "$13.40");
        subscription("year_most_popular_plan", "Yearly", "$40.00");
    }

    private PlayStoreStandIn() {
    }

    private static void subscription(String productId, String name, String formattedPrice) {
        catalog.put(productId, new ProductDetails(productId, BillingClient.ProductType.SUBS, name, formattedPrice));
    }

    /** For tests only: records a completed purchase of the product and reports it to the connected clients. */
    public static synchronized Purchase recordPurchase(String productId) {
        // Google Play issues the purchase token, but here it is made from the product id and the
        // count of purchases so far, e.g. "token-week_base_plan-0" for the first.
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + purchases.size());
        purchases.add(purchase);
        for (BillingClient client : connectedClients) {
            client.deliverPurchase(purchase);
        }
        return purchase;
    }

    public static synchronized void clear() {
        purchases.clear();
        connectedClients.clear();
    }

    static synchronized List<Purchase> purchases() {
        return Collections.unmodifiableList(new ArrayList<>(purchases));
    }

    static synchronized void connect(BillingClient client) {
        connectedClients.add(client);
    }

    /** The store's products among those asked for, in the asked order. */
    static List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ProductDetails details = catalog.get(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) {
                found.add(details);
            }
        }
        return found;
    }

    static boolean sells(ProductDetails productDetails, String offerToken) {
        ProductDetails details = catalog.get(productDetails.getProductId());
        if (details == null) {
            return false;
        }
        for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
            if (offer.getOfferToken().equals(offerToken)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledge();
                return true;
            }
        }
        return false;
    }
}
