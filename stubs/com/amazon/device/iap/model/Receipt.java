// Stand-in for the Amazon Appstore IAP receipt of a paid purchase.
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Receipt {
    private final String mReceiptId;
    private final String mSku;

    public Receipt(String receiptId, String sku) {
        mReceiptId = receiptId;
        mSku = sku;
    }

    public String getReceiptId() {
        return mReceiptId;
    }

    /**
     * Always false in this stub, whereas Amazon's receipt reports a real cancellation.
     */
    public boolean isCanceled() {
        return false;
    }

    public JSONObject toJSON() {
        try {
            return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
