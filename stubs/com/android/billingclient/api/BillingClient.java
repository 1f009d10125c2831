/* Stand-in for Google Play Billing's client (not served here). It answers unpaid: the connection
   succeeds, the product query answers from PlayStoreStandIn's subscriptions, the purchase flow ends
   cancelled, and the purchase query finds only what a test recorded in PlayStoreStandIn. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub; the Play Billing library keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * A no-op here; the library records that pending purchases are allowed.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            connected = true;
            PlayStoreStandIn.connect(this);
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return connected;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        handler.post(() -> {
            if (!connected) {
                responseListener.onQueryPurchasesResponse(
                        new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), java.util.Collections.emptyList());
                return;
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), PlayStoreStandIn.purchases());
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        handler.post(() -> {
            if (!connected) {
                responseListener.onProductDetailsResponse(
                        new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), java.util.Collections.emptyList());
                return;
            }
            responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                    PlayStoreStandIn.productDetails(params.getProductList()));
        });
    }

    /** Opens no payment sheet: nothing can be paid here, so the user always leaves the flow unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        for (BillingFlowParams.ProductDetailsParams product : params.getProductDetailsParamsList()) {
            if (!PlayStoreStandIn.sells(product.getProductDetails(), product.getOfferToken())) {
                return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Unknown product or offer");
            }
        }
        handler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "No payment can be made here"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(
                PlayStoreStandIn.acknowledge(params.getPurchaseToken())
                        ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase")));
    }

    /**
     * Not part of the library's API: this package-private method posts a purchase to the purchases
     * listener with OK on the main looper.
     */
    void deliverPurchase(Purchase purchase) {
        handler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.OK, ""), java.util.Collections.singletonList(purchase)));
    }
}
