// Stand-in for Google Play Billing's client and the store behind it. Answers are posted to the
// main looper. The store answers unpaid: a purchase flow ends USER_CANCELED, unless a test's own
// call to setUserPaysForTests makes the next purchases paid; a paid purchase is then owned until
// consumed. Items and prices come from the stand-in store catalogue.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import store.Catalogue;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sUserPays;

    /** For tests only: whether the user pays in the purchase flows that follow. */
    public static void setUserPaysForTests(boolean pays) {
        sUserPays = pays;
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mConnected;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        /**
         * Does nothing in this stub. In Play Billing, build() fails unless this method was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /**
     * Connection here always succeeds with OK, and this stub never reports a disconnect
     * afterwards.
     */
    public void startConnection(BillingClientStateListener listener) {
        mMain.post(() -> {
            mConnected = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mMain.post(() -> {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                BigDecimal price = Catalogue.price(sku);
                if (price != null) {
                    details.add(new SkuDetails(sku, price));
                }
            }
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
        });
    }

    /**
     * The activity and params are ignored, so no purchase screen is shown and the SKU asked for
     * plays no part in the outcome.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mConnected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (sUserPays) {
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), "", Purchase.PurchaseState.PURCHASED);
            sOwned.add(purchase);
            mMain.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        } else {
            mMain.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "the user did not pay"), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * The skuType is ignored in this stub, which returns every owned purchase whatever type is
     * asked for.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(sOwned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        mMain.post(() -> {
            boolean owned = sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
            int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            listener.onConsumeResponse(new BillingResult(code, owned ? "" : "item not owned"), token);
        });
    }
}
