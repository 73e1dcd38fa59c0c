/*
 * Bridges a Cocos2d-x JavaScript game to the billing layer in NJavaGooglePlay. The public entry
 * points go, pay, consume and queryPurchases hop onto the Android UI thread and call their
 * underscore counterparts. getSkuDetailsList and getPurchases instead read cached lists on the
 * calling thread and return them as JSON text. Results flow back through listeners that _go
 * registers: each builds a GoogleBillingDelegate call and evaluates it on the GL thread. go must
 * run first, since it starts the connection and the product lookup that pay depends on.
 */
package MD.NJavaGooglePlay;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCGooglePlay {
    static final String Tag = "CCGooglePlay";
    /**
     * Expects a JSON object whose itemList array holds product ids, such as
     * {"itemList":["a","b"]}; the parsing happens later, in _go on the UI thread.
     */
    static public void go(String param){
        Log.d(Tag,"go");
        Runnable mRunnable =new Runnable() {
            @Override
            public void run() {
                _go(param);
            }
        };
        NJavaBase.getActivity().runOnUiThread(mRunnable);
    }
    //获取商品列表
    public static String getSkuDetailsList(){
        // Returns "{}" until product details have loaded. Entries are keyed by product id, so a
        // repeated id keeps only its last entry; a JSONException on one product is logged and that
        // product is skipped.
        JSONObject json=new JSONObject();
        List<SkuDetails> l = NJavaGooglePlay.getSkuDetailsList();
        if(l!=null){
            for (int i = 0; i < l.size(); ++i) {
                try {
                    SkuDetails sd= l.get(i);
                    JSONObject jsonOne=new JSONObject();
                    jsonOne.put("id",sd.getSku());
                    jsonOne.put("priceStr",sd.getPrice());
                    // Micros divided by 10000 gives hundredths of the currency unit, truncated:
                    // 1990000 micros (1.99) becomes 199.
                    jsonOne.put("price",sd.getPriceAmountMicros()/10000);
                    json.put(sd.getSku(),jsonOne);
                } catch (JSONException e) {
                    Log.e(Tag,e.toString());
                }
            }
        }
        Log.d(Tag,"getSkuDetailsList："+json.toString());
        return json.toString();
    }
    //调用支付
    public static void pay(String sku){
        // The outcome reaches JavaScript only through OnPayDone, either from an early check in
        // _pay or from the billing layer's pay-done event.
        Log.d(Tag,"pay");
        Runnable mRunnable =new Runnable() {
            @Override
            public void run() {
                _pay(sku);
            }
        };
        NJavaBase.getActivity().runOnUiThread(mRunnable);
    }
    //获取玩家本地账单列表
    public static String getPurchases(){
        Log.d(Tag,"getPurchases");
        JSONObject json=new JSONObject();
        // Holds the purchases stored by the last successful purchase update; before any update
        // this yields "{}", and entries are keyed by purchase token.
        List<Purchase> l= NJavaGooglePlay.getPurchases();
        if(l!=null){
            for (int i = 0; i < l.size(); ++i) {
                try {
                    Purchase pc= l.get(i);
                    JSONObject jsonOne=new JSONObject();
                    jsonOne.put("payload",pc.getDeveloperPayload());
                    jsonOne.put("token",pc.getPurchaseToken());
                    json.put(pc.getPurchaseToken(),jsonOne);
                } catch (JSONException e) {
                    Log.e(Tag,e.toString());
                }
            }
        }
        return json.toString();
    }
    //消耗商品
    public static void consume(String purchaseToken,String clientpayload){
        Log.d(Tag,"consume");
        Runnable mRunnable =new Runnable() {
            @Override
            public void run() {
                _consume(purchaseToken,clientpayload);
            }
        };
        NJavaBase.getActivity().runOnUiThread(mRunnable);
    }
    /**
     * The result arrives asynchronously through OnQueryPurchasesSuccess; nothing is sent to
     * JavaScript while the query keeps failing and retrying.
     */
    public static void queryPurchases(){
        Log.d(Tag,"queryPurchases");
        Runnable mRunnable =new Runnable() {
            @Override
            public void run() {
                _queryPurchases();
            }
        };
        NJavaBase.getActivity().runOnUiThread(mRunnable);
    }
    static void _queryPurchases(){
        NJavaGooglePlay.queryPurchases();
    }
    static void _consume(String purchaseToken,String clientpayload){

        NJavaGooglePlay.consume(purchaseToken,clientpayload);

    }

    static void _pay(String sku){
        Log.d(Tag,"_pay");
        List<SkuDetails> l = NJavaGooglePlay.getSkuDetailsList();
        // Code -3 means product details are not loaded yet, because go was not called or the query
        // is still pending or has failed.
        if(l==null){
            Log.d(Tag,"Pay尚未获得道具队列");
            callJSPayDone(-3);
            return;
        }

        SkuDetails sd=null;
        for (int i = 0; i < l.size(); ++i) {
            SkuDetails one= l.get(i);

            // Exact string match on the product id; the first match wins.
            if(one.getSku().compareTo(sku)==0){
                sd=one;
                break;
            }
        }
        if(sd==null){
            Log.d(Tag,"Pay道具队列中不存在指定商品 "+sku);
            // Code -5 means the list loaded but lacks this id, for example an id that was not in
            // go's itemList.
            callJSPayDone(-5);
            return;
        }
        Log.d(Tag,"Pay call NJavaGooglePlay.Pay "+sku);
        NJavaGooglePlay.Pay(sd);
    }
    static void _go(String param){
        Log.d(Tag,"_go");
        try{
            // Listeners are registered before param is parsed. A malformed param therefore leaves
            // them in place but skips NJavaGooglePlay.go, and each call of _go adds another set.
            NJavaGooglePlay.addEventListener(NJavaGooglePlay.EVT_PAY_DONE,new ICallbackQWEvent() {
                @Override
                public void reCall(QWEvent ev) {
                    // Details holds the Integer posted by postPayDone, unboxed here.
                    int nCode=(int)ev.Details;
                    callJSPayDone(nCode);
                }
            });
            NJavaGooglePlay.addEventListener(NJavaGooglePlay.EVT_CONSUME_DONE,new ICallbackQWEvent() {
                @Override
                public void reCall(QWEvent ev) {
                    final GoogleBillingConsumeResult result=(GoogleBillingConsumeResult)ev.Details;
                    Runnable mRunnable =new Runnable() {
                        @Override
                        public void run() {
                            Log.d(Tag,String.format("回调JS消耗道具结果 code:%d token:%s",result.code,result.purchaseToken));
                            // the token is passed to JS as a quoted string literal
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("GoogleBillingDelegate.OnConsumeDone(%s,%d);",JSONObject.quote(result.purchaseToken),result.code));
                        }
                    };
                    // evalString is queued onto the Cocos2d-x GL thread rather than run on the
                    // billing callback's thread.
                    Cocos2dxHelper.runOnGLThread(mRunnable);
                }
            });
            NJavaGooglePlay.addEventListener(NJavaGooglePlay.EVT_QUERY_PURCHASES_SUCCESS,new ICallbackQWEvent(){
                @Override
                public void reCall(QWEvent ev) {
                    // Holds only purchases in PURCHASED state, as filtered by
                    // NJavaGooglePlay.queryPurchases.
                    final List<Purchase>result=(List<Purchase>)ev.Details;
                    Runnable mRunnable =new Runnable() {
                        @Override
                        public void run() {
                            Log.d(Tag,String.format("回调JS查询缓存支付信息结果"));
                            JSONObject json=new JSONObject();
                            for (int i = 0; i < result.size(); ++i) {
                                try {
                                    Purchase pc= result.get(i);
                                    JSONObject jsonOne=new JSONObject();
                                    jsonOne.put("payload",pc.getDeveloperPayload());
                                    jsonOne.put("token",pc.getPurchaseToken());
                                    json.put(pc.getPurchaseToken(),jsonOne);
                                } catch (JSONException e) {
                                    Log.e(Tag,e.toString());
                                }
                            }
                            // The JSON object is inserted as a literal argument, keyed by token,
                            // with payload and token fields.
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("GoogleBillingDelegate.OnQueryPurchasesSuccess(%s);",json.toString()));
                        }
                    };
                    Cocos2dxHelper.runOnGLThread(mRunnable);
                }
            });
            JSONObject json = new JSONObject(param);
            JSONArray ja= json.getJSONArray("itemList");
            ArrayList<String>list=new ArrayList<String>();
            for(int i=0;i<ja.length();i++){
                Log.d(Tag,"pushItem"+ja.getString(i));
                list.add(ja.getString(i));
            }
            NJavaGooglePlay.go(list);
        }catch(JSONException x){
            Log.d(Tag,">>>>>+++SendEvent: "+x.toString());
        }
    }
    /**
     * Shared by _pay's early exits and the pay-done listener. Codes: 0 success, -2 user canceled,
     * -3 no product list, -5 unknown product, 80 launch failure, 98 item not in PURCHASED state,
     * 99 other billing error.
     */
    static void callJSPayDone(final int nCode){
        Log.d(Tag,"callJSPayDone");
        Runnable mRunnable =new Runnable() {
            @Override
            public void run() {
                Log.d(Tag,String.format("回调JS支付结果：%d",nCode));
                Cocos2dxJavascriptJavaBridge.evalString(String.format("GoogleBillingDelegate.OnPayDone(%d);",nCode));
            }
        };
        Cocos2dxHelper.runOnGLThread(mRunnable);
    }
}
