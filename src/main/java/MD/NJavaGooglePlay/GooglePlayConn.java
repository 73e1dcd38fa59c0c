/*
 * Owns the BillingClient and keeps it connected. The constructor builds the client with pending
 * purchases enabled and itself as purchase listener, then starts connecting. A successful setup
 * dispatches EVT_CONN on this object's own dispatcher, and a disconnect reconnects on the UI
 * thread using the same state listener. Purchase updates are forwarded unchanged to
 * NJavaGooglePlay.onPurchasesUpdated.
 */
package MD.NJavaGooglePlay;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;
import MD.NJavaBase.QWEventDispatcher;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class GooglePlayConn implements PurchasesUpdatedListener {
    static final String Tag="GooglePlayConn";
    final public static String EVT_CONN="CONN";
    public final BillingClient billingClient;
    QWEventDispatcher m_Events=new QWEventDispatcher();
    /**
     * Kept as a field so the disconnect handler can restart the connection with this same
     * listener.
     */
    private BillingClientStateListener m_stateListener;
    public GooglePlayConn(){
        Log.d(Tag,"开始连接");
        billingClient = BillingClient.newBuilder(NJavaBase.getActivity())
                .enablePendingPurchases().setListener(this).build();
        class QWBillingClientStateListener implements BillingClientStateListener{
            GooglePlayConn m_Owner;
            public QWBillingClientStateListener(GooglePlayConn owner){
                m_Owner=owner;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.d(Tag,"onBillingSetupFinished 连接成功");
                    // Fires again after every successful reconnect, so EVT_CONN listeners may run
                    // more than once.
                    m_Events.dispatchEvent(new QWEvent(EVT_CONN));
                }else{
                    // A failed setup is only logged; no new connection attempt starts from here.
                    Log.e(Tag,String.format("onBillingSetupFinished 失败 code:%d msg:%s",billingResult.getResponseCode(),billingResult.getDebugMessage()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(Tag,"连接断开，正在重新连接");
                Runnable mRunnable =new Runnable() {
                    @Override
                    public void run() {
                        m_Owner.billingClient.startConnection(m_stateListener);
                    }
                };
                NJavaBase.getActivity().runOnUiThread(mRunnable);
            }
        }
        m_stateListener=new QWBillingClientStateListener(this);
        billingClient.startConnection(m_stateListener);
    }

    /**
     * Receives the results of purchases started with launchBillingFlow and passes them on without
     * filtering.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        NJavaGooglePlay.onPurchasesUpdated(billingResult,purchases);
    }
    public void addEventListener(String eventName,ICallbackQWEvent listener){
        m_Events.addEventListener(eventName,listener);
    }
    public void removeEventListener(String eventName,ICallbackQWEvent listener){
        m_Events.removeEventListener(eventName,listener);
    }
}
