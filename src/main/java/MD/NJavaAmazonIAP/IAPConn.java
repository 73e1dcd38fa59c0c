package MD.NJavaAmazonIAP;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEventDispatcher;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Amazon IAP listener that forwards every callback to the static handlers in NJavaAmazonIAP, where
 * all state lives.
 */
public class IAPConn implements PurchasingListener
{
    public static final String EVT_CONN = "CONN";
    static final String Tag = "GooglePlayConn";

    QWEventDispatcher m_Events;

    public IAPConn()
    {
        m_Events = new QWEventDispatcher();
        Log.d(Tag, "开始连接");
        // The listener must be registered before any request is made, or the response would have
        // no receiver.
        PurchasingService.registerListener(NJavaBase.getActivity(), this);
        // Starts the chain: a successful user-data response triggers the product-data query.
        PurchasingService.getUserData();
    }

    public void addEventListener(String evt, ICallbackQWEvent cb)
    {
        m_Events.addEventListener(evt, cb);
    }

    public void removeEventListener(String evt, ICallbackQWEvent cb)
    {
        m_Events.removeEventListener(evt, cb);
    }


    /**
     * This is the callback for {@link PurchasingService#getUserData()}.
     * This is a callback method from the PurchasingListener interface
     */
    @Override
    public void onUserDataResponse(final UserDataResponse userDataResponse) {
        NJavaAmazonIAP.onUserDataResponse(userDataResponse);
    }

    /**
     * This is the callback for {@link PurchasingService#getProductData}.
     * This is a callback method from the PurchasingListener interface
     */
    @Override
    public void onProductDataResponse(final ProductDataResponse productDataResponse) {
        NJavaAmazonIAP.onProductDataResponse(productDataResponse);
    }

    /**
     * This is the callback for {@link PurchasingService#purchase}.
     * This is a callback method from the PurchasingListener interface
     */
    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
        NJavaAmazonIAP.onPurchaseResponse(purchaseResponse);
    }

    /**
     * This is the callback for {@link PurchasingService#getPurchaseUpdates}.
     * This is a callback method from the PurchasingListener interface
     */
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
        // getUserData() is dereferenced here for logging before the response is forwarded.
        Log.d(Tag, "onPurchaseUpdatesResponse: requestId (" + purchaseUpdatesResponse.getRequestId()
                + ") purchaseUpdatesResponseStatus ("
                + purchaseUpdatesResponse.getRequestStatus() + ") userId ("
                + purchaseUpdatesResponse.getUserData().getUserId() + ")");
        NJavaAmazonIAP.onPurchaseUpdatesResponse(purchaseUpdatesResponse);
    }


}
