// Stand-in for Google Play Billing's item details query: the SKUs asked for and their type.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private final List<String> mSkusList;

    private SkuDetailsParams(List<String> skusList) {
        mSkusList = skusList;
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> mSkusList;

        public Builder setSkusList(List<String> skusList) {
            mSkusList = skusList;
            return this;
        }

        /**
         * This stub ignores the type, unlike Google Play Billing, which keeps it to query in-app
         * or subscription items.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkusList);
        }
    }
}
