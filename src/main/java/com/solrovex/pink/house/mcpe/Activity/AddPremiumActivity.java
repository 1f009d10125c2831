/*
 * Shows the subscription plans offered through Play Billing, lets the user buy one or restore an
 * existing one, and records the resulting premium state in preferences. onCreate fills productIds
 * and builds a BillingClient whose purchasesUpdatedListener receives purchase results, and
 * establishConnection then calls showProducts. showProducts queries product details and, on the
 * main thread, fills productDetailsList, the adapter and the price text. Tapping a plan stores its
 * index in selectedPosition, and Continue passes that entry to launchPurchaseFlow. Completed
 * purchases go through verifySubPurchase, and restorePurchases queries owned subscriptions on a
 * second client; both write PREMIUM_KEY and PLAN_KEY, set AppConfig.isPremium and restart at
 * DashBoardActivity.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.solrovex.pink.house.mcpe.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.PremiumPlanAdapter;

import poster.AppConfig;

import helper.ActivityHelper;

import listener.PremiumPlanListener;

public class AddPremiumActivity extends AppCompatActivity implements PremiumPlanListener {
    /**
     * Static, so the chosen plan index outlives this instance and is shared with any other code
     * that reads it; it starts at 0, the first plan returned by the query, until
     * onItemClickPremium changes it.
     */
    public static int selectedPosition;
    ImageView ivBack;
    ProgressBar loading_view;
    TextView tvContinue;
    TextView tvPolicy;
    TextView tvRestore;
    TextView tvTerms;
    private BillingClient billingClient;
    TextView tvInfo;
    PremiumPlanAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Product ids queried by showProducts and matched by verifySubPurchase and restorePurchases;
     * the same four strings must appear in all three places.
     */
    List<String> productIds = new ArrayList<>();
    /**
     * Filled only by the delayed post in showProducts, in the order the query returns them; this
     * is the order the adapter shows and the order selectedPosition indexes.
     */
    List<ProductDetails> productDetailsList = new ArrayList<>();
    private ActivityHelper appPreference;
    /**
     * Receives the outcome of each launchPurchaseFlow call made on the client built in onCreate.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Only an OK result that carries a list is processed; pending purchases are skipped
            // here, and only PURCHASED ones reach verifySubPurchase.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    // The spinner is not hidden again here because verifySubPurchase ends by
                    // leaving for DashBoardActivity.
                    loading_view.setVisibility(View.VISIBLE);

                    verifySubPurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getApplicationContext(), "Your subscription has been canceled.", Toast.LENGTH_LONG).show();
                // Handle an error caused by a user cancelling the purchase flow.
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                // Handle any other error codes.
            }
        }
    };
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it posts to the main looper; billing callbacks use it to touch views.
     */
    Handler handler = new Handler();

    private void openLink(String url) {
        Uri uri = Uri.parse(url);
        Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(openLink);
    }

    /**
     * Starts DashBoardActivity, and finishAffinity closes this activity and every activity below
     * it in the task, so the dashboard reloads with the new premium state.
     */
    private void reloadScreen() {
        Intent intent = new Intent(AddPremiumActivity.this, DashBoardActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Shows the spinner and connects; only an OK setup result goes on to showProducts, and any
     * other result leaves the spinner showing.
     */
    void establishConnection() {
        loading_view.setVisibility(View.VISIBLE);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    showProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects by calling itself, which also shows the spinner again; each
                // disconnect triggers one new attempt.
                establishConnection();
            }
        });
    }

    /**
     * Always buys the first subscription offer of the product, using its offer token, so
     * productDetails must have at least one offer.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );
        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        BillingResult billingResult = billingClient.launchBillingFlow(AddPremiumActivity.this, billingFlowParams);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_premium);

        appPreference = new ActivityHelper(this);

        ivBack = findViewById(R.id.ivBack);
        recyclerView = findViewById(R.id.recyclerview);
        loading_view = findViewById(R.id.loading_view);
        tvInfo = findViewById(R.id.tvInfo);
        tvTerms = findViewById(R.id.tvTerms);
        tvPolicy = findViewById(R.id.tvPolicy);
        tvRestore = findViewById(R.id.tvRestore);
        tvContinue = findViewById(R.id.tvContinue);

        // Explicit indexes keep the order week, month, three months, year, and showProducts
        // queries them in this order.
        productIds.add(0, "week_base_plan");
        productIds.add(1, "month_best_plan");
        productIds.add(2, "3_month_usable_plan");
        productIds.add(3, "year_most_popular_plan");

        // enablePendingPurchases lets the library report pending purchases, which the listener
        // then skips until they become PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // Connecting here means the product details load every time the screen is created.
        establishConnection();

        tvTerms.setOnClickListener(v -> openLink("https://legal.example/terms-of-use?authuser=0"));
        tvPolicy.setOnClickListener(v -> openLink("https://legal.example/privacy-policy"));
        tvRestore.setOnClickListener(v -> {
            restorePurchases();
        });
        ivBack.setOnClickListener(v -> {
            finish();
        });

        tvContinue.setOnClickListener(v -> {
            // selectedPosition indexes the list filled by showProducts, so this needs the product
            // query to have completed and returned at least selectedPosition + 1 items.
            launchPurchaseFlow(productDetailsList.get(selectedPosition));
        });
    }

    @Override
    public void onItemClickPremium(int position) {
        // Stored in the static field that the Continue button reads; notifyDataSetChanged rebinds
        // every row so the adapter can redraw the selection.
        selectedPosition = position;
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Connects a fresh client, asks for owned subscriptions and, after a one-second delay on the
     * main thread, marks premium for each PURCHASED one found.
     */
    void restorePurchases() {
            loading_view.setVisibility(View.VISIBLE);
            // Separate client that only queries existing subscriptions; it replaces the main client
            BillingClient billing_client = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener((billingResult, purchases) -> {
                    })
                    .build();
            // From here on, acknowledgePurchase and launchPurchaseFlow use this client, whose
            // listener ignores purchase updates.
            billingClient = billing_client;
            BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Only subscriptions ("subs") are queried, matching the product type used
                        // in showProducts.
                        QueryPurchasesParams q = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                        billing_client.queryPurchasesAsync(q,
                                (purchasesResult, allPurchasesList) -> {
                                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        handler.postDelayed(() -> {
                                            loading_view.setVisibility(View.GONE);
                                            // An empty list ends with the "no purchase" toast;
                                            // entries that are not PURCHASED are skipped without
                                            // any message.
                                            if (allPurchasesList.size() > 0) {
                                                for (int i = 0; i < allPurchasesList.size(); i++) {
                                                    if (allPurchasesList.get(i).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                                        continue;
                                                    }
                                                    // contains checks the whole product list of the
                                                    // purchase, and the first matching id in week,
                                                    // month, three-month, year order wins.
                                                    if (allPurchasesList.get(i).getProducts().contains("week_base_plan")) {
                                                        appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
                                                        appPreference.putString(AppConfig.PLAN_KEY, "week_base_plan");
                                                    } else if (allPurchasesList.get(i).getProducts().contains("month_best_plan")) {
                                                        appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
                                                        appPreference.putString(AppConfig.PLAN_KEY, "month_best_plan");
                                                    } else if (allPurchasesList.get(i).getProducts().contains("3_month_usable_plan")) {
                                                        appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
                                                        appPreference.putString(AppConfig.PLAN_KEY, "3_month_usable_plan");
                                                    } else if (allPurchasesList.get(i).getProducts().contains("year_most_popular_plan")) {
                                                        appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
                                                        appPreference.putString(AppConfig.PLAN_KEY, "year_most_popular_plan");
                                                    }
                                                    // Re-read from preferences, so a purchased entry
                                                    // with none of the four ids keeps whatever premium
                                                    // state was stored before.
                                                    AppConfig.isPremium = appPreference.getBoolean(AppConfig.PREMIUM_KEY, false);
                                                    Toast.makeText(getApplicationContext(), "Premium Restored", Toast.LENGTH_SHORT).show();
                                                    // Runs for every PURCHASED entry in the list.
                                                    reloadScreen();
                                                }

                                            } else {
                                                Toast.makeText(getApplicationContext(), "Oops, No purchase found.", Toast.LENGTH_LONG).show();

                                            }
                                        }, 1000);
                                    }
                                });

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            };
            billing_client.startConnection(billingClientStateListener);
    }

    /**
     * Builds one "subs" query entry for each id in productIds, then hands the result to the main
     * thread after two seconds.
     */
    void showProducts() {
        ArrayList<QueryProductDetailsParams.Product> productList1 = new ArrayList<>();
        for (int i = 0; productIds.size() > i; i++) {
            productList1.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productIds.get(i))
                    .setProductType("subs")
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList1)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                // process returned productDetailsList
                if (productDetailsList.size() > 0) {
                    // An empty result posts nothing, so the spinner stays visible and Continue is
                    // not shown.
                    handler.postDelayed(() -> {
                        // Cleared and refilled in place, so the list the adapter holds is the same
                        // object as the field the Continue button reads.
                        AddPremiumActivity.this.productDetailsList.clear();
                        AddPremiumActivity.this.productDetailsList.addAll(productDetailsList);
                        adapter = new PremiumPlanAdapter(AddPremiumActivity.this, AddPremiumActivity.this.productDetailsList, AddPremiumActivity.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(AddPremiumActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(adapter);
                        loading_view.setVisibility(View.GONE);
                        // Each price stays "00" if its product is missing from the result.
                        String WeekPrice = "00";
                        String MonthPrice = "00";
                        String threeMonthPrice = "00";
                        String yearPrice = "00";
                        for (int i = 0; AddPremiumActivity.this.productDetailsList.size() > i; i++) {
                            if (AddPremiumActivity.this.productDetailsList.get(i).getProductId().equals("week_base_plan")) {
                                // Takes the formatted price of the first pricing phase of the
                                // first offer, the same offer that launchPurchaseFlow buys.
                                WeekPrice = AddPremiumActivity.this.productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            } else if (AddPremiumActivity.this.productDetailsList.get(i).getProductId().equals("month_best_plan")) {
                                MonthPrice = AddPremiumActivity.this.productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            } else if (AddPremiumActivity.this.productDetailsList.get(i).getProductId().equals("3_month_usable_plan")) {
                                threeMonthPrice = AddPremiumActivity.this.productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            } else {
                                // Any id other than the first three lands here, so the year price
                                // takes the last such product seen.
                                yearPrice = AddPremiumActivity.this.productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            }
                        }

                        // Continue becomes visible only once the product list has loaded.
                        tvContinue.setVisibility(View.VISIBLE);
                        tvInfo.setText("FlyArt Pro ensures a hassle-free experience with its subscription model. Enjoy the freedom with " +
                                "\"No Commitment. Cancel Anytime.\" Choose from a range of auto-renewing subscription options:\n\n" +
                                "Weekly Subscription " + WeekPrice + "\n" +
                                "1 Month Subscription " + MonthPrice + "\n" +
                                "3 Month Subscription " + threeMonthPrice + "\n" +
                                "1 Year Subscription " + yearPrice + "\n\n" +
                                "Upon confirmation of purchase, payment for FlyArt Pro will be charged to your Google Play Account." +
                                " The subscription will automatically renew unless you manually turn off auto-renew within your Google Play Account at least 24 hours before the current billing period ends.\n\n" +
                                "Take control of your subscription by managing it or disabling auto-renew in your Google Play Account settings post-purchase. " +
                                "Even if you decide to turn off auto-renew in the middle of a subscription period, you'll retain access to all premium features until the period concludes." +
                                " Please note that no partial refunds will be issued for turning off auto-renew mid-subscription.\n\n" +
                                "A crucial note: Be aware that, as per platform rules, purchases cannot be shared or transferred between Android and iOS devices. " +
                                "We appreciate your understanding and strive to provide you with a seamless and enjoyable experience on FlyArt Pro. Embrace your creativity with us!");
                    }, 2000);
                }
            }
        });

    }

    /**
     * Handles one purchase from the listener: it acknowledges the purchase if needed, maps its
     * first product id to a plan, stores the premium state and restarts at the dashboard.
     */
    void verifySubPurchase(Purchase purchases) {
        if (purchases.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (!purchases.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchases.getPurchaseToken())
                    .build();
            // The acknowledgement result is ignored, and the code below runs without waiting for
            // it.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            });
        }
        // Only the first product of the purchase decides the plan; for example, a purchase of
        // month_best_plan stores PREMIUM_KEY true and PLAN_KEY "month_best_plan".
        if (purchases.getProducts().get(0).equals("week_base_plan")) {
            appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
            appPreference.putString(AppConfig.PLAN_KEY, "week_base_plan");
        } else if (purchases.getProducts().get(0).equals("month_best_plan")) {
            appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
            appPreference.putString(AppConfig.PLAN_KEY, "month_best_plan");
        } else if (purchases.getProducts().get(0).equals("3_month_usable_plan")) {
            appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
            appPreference.putString(AppConfig.PLAN_KEY, "3_month_usable_plan");
        } else if (purchases.getProducts().get(0).equals("year_most_popular_plan")) {
            appPreference.putBoolean(AppConfig.PREMIUM_KEY, true);
            appPreference.putString(AppConfig.PLAN_KEY, "year_most_popular_plan");
        } else {
            // An id outside the four plans clears premium and stores an empty plan.
            appPreference.putBoolean(AppConfig.PREMIUM_KEY, false);
            appPreference.putString(AppConfig.PLAN_KEY, "");
        }
        AppConfig.isPremium = appPreference.getBoolean(AppConfig.PREMIUM_KEY, false);
        // The success toast and reload happen for every PURCHASED purchase, including one that
        // matched no plan.
        Toast.makeText(getApplicationContext(), "Your subscription has been successfully purchased!", Toast.LENGTH_LONG).show();
        reloadScreen();
    }
}
