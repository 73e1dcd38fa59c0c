// Stand-in for the Amazon Appstore IAP service and the store behind it. Answers go to the
// registered listener, posted to the main looper. The store answers unpaid: a purchase fails,
// unless a test's own call to setUserPaysForTests makes the next purchases paid; a paid receipt
// is then reported by getPurchaseUpdates until it is fulfilled. Items and prices come from the
// stand-in store catalogue.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import store.Catalogue;

public class PurchasingService {
    private static final UserData USER = new UserData("stand-in-user", "US");
    private static final List<Receipt> sUnfulfilled = new ArrayList<>();
    private static PurchasingListener sListener;
    private static boolean sUserPays;

    /** For tests only: whether the user pays in the purchases that follow. */
    public static void setUserPaysForTests(boolean pays) {
        sUserPays = pays;
    }

    /**
     * The context is ignored in this stub, unlike Amazon's service.
     */
    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    public static RequestId getUserData() {
        RequestId id = new RequestId();
        // Every user-data request here succeeds with one fixed user and marketplace.
        answer(listener -> listener.onUserDataResponse(new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, USER)));
        return id;
    }

    public static RequestId getProductData(Set<String> skus) {
        RequestId id = new RequestId();
        Map<String, Product> products = new HashMap<>();
        Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            BigDecimal price = Catalogue.price(sku);
            if (price == null) {
                unavailable.add(sku);
            } else {
                products.put(sku, new Product(sku, sku, "$" + price.toPlainString()));
            }
        }
        answer(listener -> listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable)));
        return id;
    }

    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        Receipt receipt = null;
        PurchaseResponse.RequestStatus status;
        if (Catalogue.price(sku) == null) {
            status = PurchaseResponse.RequestStatus.INVALID_SKU;
        } else if (!sUserPays) {
            status = PurchaseResponse.RequestStatus.FAILED;
        } else {
            receipt = new Receipt(UUID.randomUUID().toString(), sku);
            sUnfulfilled.add(receipt);
            status = PurchaseResponse.RequestStatus.SUCCESSFUL;
        }
        PurchaseResponse response = new PurchaseResponse(id, USER, status, receipt);
        answer(listener -> listener.onPurchaseResponse(response));
        return id;
    }

    /**
     * The reset argument is ignored in this stub, which always reports every unfulfilled receipt
     * and never has more to page. In Amazon's service, true asks for the full purchase history.
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId id = new RequestId();
        List<Receipt> receipts = new ArrayList<>(sUnfulfilled);
        answer(listener -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, receipts, false)));
        return id;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (result == FulfillmentResult.FULFILLED) {
            sUnfulfilled.removeIf(receipt -> receipt.getReceiptId().equals(receiptId));
        }
    }

    private static void answer(Consumer<PurchasingListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null) {
                call.accept(sListener);
            }
        });
    }
}
