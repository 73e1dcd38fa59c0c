// Stand-in for Google Play Billing's item details: the SKU and its USD price.
package com.android.billingclient.api;

import java.math.BigDecimal;

public class SkuDetails {
    private final String mSku;
    private final BigDecimal mPrice;

    SkuDetails(String sku, BigDecimal price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        // This always gives dollars from the plain decimal, so 1.5 gives "$1.5"; the library
        // formats the price in the user's currency.
        return "$" + mPrice.toPlainString();
    }

    public long getPriceAmountMicros() {
        return mPrice.movePointRight(6).longValueExact();
    }
}
