/*
 * Holds the billing state in static fields and drives the purchase flow. go stores the product
 * ids, creates the connection and, once connected, loads product details into g_skuDetailsList. A
 * timer retries that load every five seconds after a failure until one succeeds. Pay launches the
 * billing screen, and onPurchasesUpdated caches purchased items in g_Purchases and posts pay-done
 * codes. Every outcome, including consume and query results, is dispatched on g_Events. go must
 * come before Pay, consume, queryPurchases or querySkuDetails, since each dereferences
 * g_googlePlayConn.
 */
package MD.NJavaGooglePlay;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;
import MD.NJavaBase.QWEventDispatcher;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NJavaGooglePlay {
    final static public String Tag="NJavaGooglePlay";
    static public String EVT_QUERY_PURCHASES_SUCCESS="QUERY_PURCHASES_SUCCESS";
    static public String EVT_PAY_DONE="PAYDONE";
    static public String EVT_CONSUME_DONE="CONSUME_DONE";
    static QWEventDispatcher g_Events= new QWEventDispatcher();
    static GooglePlayConn g_googlePlayConn=null;
    /**
     * Product ids from go, reused by every retry of the details query.
     */
    static List<String>g_skuList;
    /**
     * Set by a failed details query and cleared by the reload timer when it retries.
     */
    static boolean g_NeedReload=false;
    /**
     * True while a details query is in flight, so the connect event and the timer cannot start a
     * second one.
     */
    static boolean g_QuerySkuDetailsing=false;
    /**
     * Null until a query succeeds; once set it is not reassigned, and both querySkuDetails and the
     * timer stop.
     */
    static List<SkuDetails> g_skuDetailsList;
    static List<Purchase> g_Purchases;//已经支付成功的缓存支付信息
    public NJavaGooglePlay(){

    }

    static public List<Purchase> getPurchases() {
        return g_Purchases;
    }
    static public void queryPurchases(){
        Log.d(Tag,"queryPurchases");
        Purchase.PurchasesResult result = g_googlePlayConn.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Only items in PURCHASED state are passed on; pending ones are left out of the event.
        if(result.getResponseCode()==BillingClient.BillingResponseCode.OK) {
            List<Purchase>l= result.getPurchasesList();
            List<Purchase>purchased=new ArrayList<Purchase>();

            for(int i=0;i<l.size();i++){
                Purchase pc = l.get(i);
                if(pc.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                    purchased.add(pc);
                }

            }
            g_Events.dispatchEvent(new QWEvent(EVT_QUERY_PURCHASES_SUCCESS,purchased));
        }else{
            // On failure the whole query is posted again to the UI thread, so it repeats until a
            // call returns OK.
            Log.e(Tag,String.format("queryPurchases 失败 code:%d ",result.getResponseCode()));
            Runnable mRunnable =new Runnable() {
                @Override
                public void run() {
                    queryPurchases();
                }
            };
            NJavaBase.getActivity().runOnUiThread(mRunnable);
        }
    }
    static public void consume(String purchaseToken,String clientpayload){
        Log.d(Tag,"consume");
        ConsumeParams consumeParams =ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        g_googlePlayConn.billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String consumedToken) {
                int code=billingResult.getResponseCode();
                // ITEM_NOT_OWNED is reported as code 0, the same as a successful consume, so a
                // token that is already consumed counts as done.
                if(code==BillingClient.BillingResponseCode.OK || code== BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    g_Events.dispatchEvent(new QWEvent(EVT_CONSUME_DONE,new GoogleBillingConsumeResult(consumedToken,0)));
                }else{
                    g_Events.dispatchEvent(new QWEvent(EVT_CONSUME_DONE,new GoogleBillingConsumeResult(consumedToken,code)));
                }
            }
        });

    }
    static public void addEventListener(String eventname,ICallbackQWEvent listener){
        g_Events.addEventListener(eventname,listener);
    }
    static public void removeEventListener(String eventname,ICallbackQWEvent listener){

        g_Events.removeEventListener(eventname,listener);
    }
    static public void go(List<String>skuList){
        Log.d(Tag,"go");
        g_skuList=skuList;
        //初始化googleplay并连接
        g_googlePlayConn=new GooglePlayConn();
        g_googlePlayConn.addEventListener(GooglePlayConn.EVT_CONN, new ICallbackQWEvent() {
            @Override
            public void reCall(QWEvent ev) {
                querySkuDetails();
            }
        });
        // Ticks run on the timer's own thread and post their work to the UI thread; the first tick
        // is at 5000 ms, then every 5000 ms.
        final Timer timer = new Timer();
        class SkuReloadTask extends TimerTask {
            Timer m_timer;
            public SkuReloadTask(Timer timer){
                 m_timer=timer;
            }
            @Override
            public void run() {
                class reloadRunnable implements Runnable {
                    @Override
                    public void run() {
                        // Stops the timer for good once details have loaded.
                        if(g_skuDetailsList!=null){
                            m_timer.cancel();
                            return;
                        }
                        // Only a failed query sets the flag, so a pending query causes no retry.
                        // This code already runs on the UI thread, so runOnUiThread runs the query
                        // at once.
                        if(g_NeedReload){
                            g_NeedReload=false;
                            Runnable mRunnable =new Runnable() {
                                @Override
                                public void run() {
                                    querySkuDetails();
                                }
                            };
                            NJavaBase.getActivity().runOnUiThread(mRunnable);
                        }
                    }
                }
                NJavaBase.getActivity().runOnUiThread(new reloadRunnable());
            }
        };
        timer.schedule(new SkuReloadTask(timer),5000,5000);
    }
    static public List<SkuDetails> getSkuDetailsList(){
        return g_skuDetailsList;
    }
    //调用支付界面
    static public void Pay(SkuDetails skuDetails){
        Log.d(Tag,"Pay");
        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        Log.d(Tag,"Pay#1");
        BillingResult result = g_googlePlayConn.billingClient.launchBillingFlow(NJavaBase.getActivity(), billingFlowParams);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(Tag,String.format("Pay 失败 code:%d msg:%s",result.getResponseCode(),result.getDebugMessage()));
            // 80 marks that launchBillingFlow itself returned a non-OK code.
            postPayDone(80);
        }else{
            Log.d(Tag,"成功调用了 launchBillingFlow");
        }
    }

    static void querySkuDetails(){
        // Returns without querying if details are loaded or a query is still pending.
        if(g_skuDetailsList!=null){
            return;
        }
        if(g_QuerySkuDetailsing)return;
        g_QuerySkuDetailsing=true;
        Log.d(Tag,"querySkuDetails");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        Log.d(Tag,"请求获取商品列表");
        params.setSkusList(g_skuList).setType(BillingClient.SkuType.INAPP);
        g_googlePlayConn.billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Cleared before the result is checked, so a later retry can start
                        // whatever the outcome.
                        g_QuerySkuDetailsing=false;
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            g_skuDetailsList=skuDetailsList;
                            Log.d(Tag,"获取商品列表成功");
                        }else{
                            Log.e(Tag,String.format("querySkuDetails 失败 code:%d msg:%s",billingResult.getResponseCode(),billingResult.getDebugMessage()));
                            g_NeedReload=true;
                        }
                    }
                });
    }
    public static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null list goes to the error branch and posts 99.
        Log.d(Tag,"onPurchasesUpdated");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            List<Purchase> l=new ArrayList<Purchase>();
            for (Purchase purchase : purchases) {
                // For a batch with one pending and one purchased item, 98 is posted for the
                // pending one and 0 after the loop, and g_Purchases keeps only the purchased one.
                if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED) {
                    l.add(purchase);
                }else{
                    Log.d(Tag,"采购成功，但商品没有支付成功");
                    postPayDone(98);
                }
            }
            // Replaces the cache with this batch only, so purchases from an earlier update are no
            // longer returned by getPurchases.
            g_Purchases=l;
            Log.d(Tag,"采购成功");
            postPayDone(0);
        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(Tag,"用户取消了采购");
            postPayDone(-2);
        } else {
            Log.d(Tag,String.format("采购遇到错误 code:%d",billingResult.getResponseCode()));
            postPayDone(99);
        }
    }

    public static void postPayDone(int nCode){
        Log.d(Tag,"postPayDone");
        // Boxed so listeners can unbox ev.Details back to int.
        g_Events.dispatchEvent(new QWEvent(EVT_PAY_DONE,new Integer(nCode)));
    }

}
