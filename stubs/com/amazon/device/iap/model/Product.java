// Stand-in for the Amazon Appstore IAP product: SKU, title and price.
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    private final String mSku;
    private final String mTitle;
    private final String mPrice;

    public Product(String sku, String title, String price) {
        mSku = sku;
        mTitle = title;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * This stub's JSON holds only sku, title and price, unlike Amazon's fuller Product.
     */
    public JSONObject toJSON() {
        try {
            return new JSONObject().put("sku", mSku).put("title", mTitle).put("price", mPrice);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
