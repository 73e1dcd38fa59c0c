// Stand-in for the Amazon Appstore IAP request id: unique for each request.
package com.amazon.device.iap.model;

import java.util.UUID;

public class RequestId {
    private final String mId = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return mId;
    }
}
