// Stand-in for Google Play Billing's purchase, and the result of a purchases query.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mPurchaseToken;
    private final String mDeveloperPayload;
    private final int mPurchaseState;

    /**
     * This stub builds a purchase straight from its fields, unlike Google Play Billing, which
     * parses one from its JSON and signature.
     */
    Purchase(String purchaseToken, String developerPayload, int purchaseState) {
        mPurchaseToken = purchaseToken;
        mDeveloperPayload = developerPayload;
        mPurchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
