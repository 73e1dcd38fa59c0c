/*
 * Drives the Amazon in-app purchase flow through static state that its methods share. go stores
 * the SKU set, creates the IAPConn that registers the listener and requests user data, and starts
 * a timer that fires once a second. A successful user-data response triggers the product-data
 * request, and success there publishes the product list. Failed or unsupported responses set a
 * retry flag, which the timer consumes on the UI thread. Purchase and purchase-update responses
 * become integer codes dispatched as EVT_PAY_DONE events, and their receipts are reported to
 * Amazon as fulfilled.
 */
package MD.NJavaAmazonIAP;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;
import MD.NJavaBase.QWEventDispatcher;

import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class NJavaAmazonIAP
{
    public static final String Tag = "NJavaAmazonIAP";

    static IAPConn g_IAPConn;
    static Set<String> g_skuList;
    /**
     * Stays null until the first successful product-data response. It is volatile and only ever
     * replaced by a fully built list, so readers on other threads such as CCIAP see either null or
     * a complete list.
     */
    static volatile List<Product> g_skuDetailsList;

    static QWEventDispatcher g_Events = new QWEventDispatcher();
    public static String EVT_PAY_DONE = "PAYDONE";


    /**
     * Retry flags are set by failed responses and cleared by the timer task when it reissues the
     * matching request.
     */
    static boolean NeedReGetPurchaseUpdates = false;
    static boolean NeedReGetProductData = false;
    static boolean NeedReGetUserData = false;

    public static void go(final String[] skuList)
    {
        // Duplicate SKUs collapse into one entry, and the new set replaces any earlier one.
        g_skuList = new HashSet<String>();
        for(int i=0; i<skuList.length; i++)
        {
            g_skuList.add(skuList[i]);
        }

        // Creating the connection registers the purchasing listener and asks for user data, which
        // starts the chain that leads to the product list.
        g_IAPConn = new IAPConn();


        // 超时处理
        class reloadRunnable implements Runnable
        {
            public void run()
            {
                // Each flag is cleared before its request is reissued, so one failure produces one
                // retry; a repeated failure sets the flag again for the next tick.
                if(NeedReGetPurchaseUpdates)
                {
                    NeedReGetPurchaseUpdates = false;
                    PurchasingService.getPurchaseUpdates(false);
                }
                if(NeedReGetProductData)
                {
                    NeedReGetProductData = false;
                    // querySkuDetails skips the request if a list has been published in the
                    // meantime.
                    querySkuDetails();
                }
                if (NeedReGetUserData) {
                    NeedReGetUserData = false;
                    PurchasingService.getUserData();
                }
            }
        }

        class overTimeTask extends TimerTask {
            public void run() {
                // java运行在子线程中，此处需要切换到主线程中才能操作Amazon IAP
                NJavaBase.getActivity().runOnUiThread(new reloadRunnable());
            }
        }

        // The first run comes after 1000 ms and then every 1000 ms, so a failed request is retried
        // about a second later.
        new Timer().schedule(
                new overTimeTask(), 1000, 1000
        );
    }

    public static void onUserDataResponse(final UserDataResponse response) {
        Log.d(Tag, "onGetUserDataResponse: requestId (" + response.getRequestId()
                + ") userIdRequestStatus: " + response.getRequestStatus() + ")");

        UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch(status) {
            case SUCCESSFUL:
                Log.d(Tag, "onUserDataResponse: get user id (" + response.getUserData().getUserId()
                        + ", marketplace (" + response.getUserData().getMarketplace() + ") ");
                Log.d(Tag, "iap 连接成功");

                // Product data is requested only after the user data has been received.
                querySkuDetails();
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d(Tag, "onUserDataResponse failed, status code is " + status);
                Log.d(Tag, "连接断开，正在重新连接");
                // This makes the timer request the user data again on its next tick.
                NeedReGetUserData = true;
                break;
        }
    }

    public static void addEventListener(String evt, ICallbackQWEvent cb)
    {
        g_Events.addEventListener(evt, cb);
    }

    public static void removeEventListener(String evt, ICallbackQWEvent cb)
    {
        g_Events.removeEventListener(evt, cb);
    }


    public static List<Product> getSkuDetailsList()
    {
        return g_skuDetailsList;
    }

    public static void Pay(Product skuDetails)
    {
        // purchase returns a request id at once; the result arrives later in onPurchaseResponse.
        Log.d(Tag, "onBuyOrangeClick: requestId (" + PurchasingService.purchase(skuDetails.getSku()) + ")");
    }

    public static void onProductDataResponse(ProductDataResponse response) {
        /*
         * Get the status of the request.
         */
        ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d(Tag, "onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                Log.d(Tag, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");

                Log.d(Tag, "onProductDataResponse: " +response.getUnavailableSkus().size()+" unavailable skus");

                /*
                 * Get the items from the response.
                 */
                final Map<String, Product> productData = response.getProductData();

                // Filled aside and published whole, so readers never see a half-filled list.
                final List<Product> skuDetailsList = new ArrayList<Product>();
                // The new list starts with the products already published and appends this
                // response's products after them.
                if (g_skuDetailsList != null) {
                    skuDetailsList.addAll(g_skuDetailsList);
                }

                /*
                 * Collect all items represented by productData.
                 */
                for (final Map.Entry<String, Product> entry : productData.entrySet()) {
                    // Only products present in productData are added; unavailable SKUs appear in
                    // the log count and nowhere else.
                    skuDetailsList.add(entry.getValue());
                }
                g_skuDetailsList = skuDetailsList;
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d(Tag, "onProductDataResponse: failed, should retry request");
                NeedReGetProductData = true;
                break;
        }
    }

    static void querySkuDetails() {
        // Once a list is published, no further product-data request is made, including retries
        // from the timer.
        if(g_skuDetailsList != null) return;

        PurchasingService.getProductData(g_skuList);
    }


    public static void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                boolean isPurchased = false;
                // The code is 0 if any receipt is not canceled, otherwise 73. With receipts
                // [canceled, active] the result is 0, and an empty receipt list gives 73.
                for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                    if(receipt.isCanceled() == false) {
                        isPurchased = true;
                    }
                }
                if(isPurchased) {
                    postPayDone(0);
                } else {
                    postPayDone(73);
                }

                // Every receipt, canceled or not, is reported as fulfilled after the code has been
                // posted.
                for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                }

                /*
                 * Request the remaining purchase updates, if there are more.
                 */
                if (purchaseUpdatesResponse.hasMore()) {
                    // The next page is answered here again and posts another code.
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d(Tag, "onProductDataResponse: failed, should retry request");
                NeedReGetPurchaseUpdates = true;
                break;

            default:
                break;
        }
    }

    public static void onPurchaseResponse(final PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        Log.d(Tag, "onPurchaseResponse: requestId (" + requestId
                + ") userId (" + userId
                + ") purchaseRequestStatus (" + status + ")");
        /**
         *  The RequestStatus for the event determines the course of action to take.
         */
        switch (status) {
            case SUCCESSFUL:
                final Receipt receipt = response.getReceipt();

                Log.d(Tag,"onPurchaseResponse: receipt json:" + receipt.toJSON());
                Log.d(Tag,"采购成功");
                // The success code is dispatched before Amazon is notified of fulfillment.
                postPayDone(0);


                /**
                 * Notify the Amazon Appstore SDK that the item was fulfilled.
                 */
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                break;
            // ALREADY_PURCHASED gives 81 and INVALID_SKU gives 82, while FAILED and NOT_SUPPORTED
            // both give 80.
            case ALREADY_PURCHASED:
                Log.d(Tag, "onPurchaseResponse: already purchased, should never get here for a consumable.");
                postPayDone(81);
                break;
            case INVALID_SKU:
                Log.d(Tag, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                postPayDone(82);
                break;
            case FAILED:
                Log.d(Tag, "onPurchaseResponse: failed so remove purchase request from local storage");
                postPayDone(80);
                break;
            case NOT_SUPPORTED:
                Log.d(Tag, "onPurchaseResponse: failed so remove purchase request from local storage");
                postPayDone(80);
                break;
        }
    }

    public static void postPayDone(int res)
    {
        // The code is boxed as the event detail, and CCIAP's listener casts it back to Integer.
        g_Events.dispatchEvent(new QWEvent(EVT_PAY_DONE, new Integer(res)));
    }
}
