// Stand-in for the Amazon Appstore IAP answer to getProductData: the products found, by SKU, and
// the SKUs the store does not have.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

public class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus mRequestStatus;
    private final Map<String, Product> mProductData;
    private final Set<String> mUnavailableSkus;

    public ProductDataResponse(RequestStatus requestStatus, Map<String, Product> productData, Set<String> unavailableSkus) {
        mRequestStatus = requestStatus;
        mProductData = productData;
        mUnavailableSkus = unavailableSkus;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    public Map<String, Product> getProductData() {
        return mProductData;
    }

    public Set<String> getUnavailableSkus() {
        return mUnavailableSkus;
    }
}
