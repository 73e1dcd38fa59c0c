/*
 * Connects the Cocos2d-x JavaScript layer to NJavaAmazonIAP. go must run first: on the UI thread
 * it splits the SKU string, starts the Amazon connection and subscribes to the pay-done event so
 * that results are forwarded to JavaScript. pay and ContinuePay issue their requests on the UI
 * thread, and their outcomes reach JavaScript later through callJSPayDone on the GL thread. Lookup
 * failures in pay are reported at once with negative codes.
 */
package MD.NJavaAmazonIAP;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;

import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CCIAP
{
    static final String Tag = "CCIAP";

    /**
     * skus is separated by semicolons, so "coin_10;coin_50" becomes the two SKUs coin_10 and
     * coin_50.
     */
    public static void go(final String skus) {
        class MRunnable implements Runnable {
            public void run() {
                String[] skuList = skus.split(";");
                NJavaAmazonIAP.go(skuList);
                NJavaAmazonIAP.addEventListener(NJavaAmazonIAP.EVT_PAY_DONE, new ICallbackQWEvent() {
                    public void reCall(QWEvent evt) {
                        int res = (Integer)evt.Details;
                        CCIAP.callJSPayDone(res);
                    }
                });
            }
        }

        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }

    // 补单
    public static void ContinuePay() {
        class MRunnable implements Runnable {
            public void run() {
                // Results come back through onPurchaseUpdatesResponse and reach JavaScript as code
                // 0 or 73.
                PurchasingService.getPurchaseUpdates(false);
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }

    public static int IsSkuDetailsReady() {
        List<Product> skuDetailsList = NJavaAmazonIAP.getSkuDetailsList();
        // Returns 1 once a product list has been published; the list is never cleared, so the
        // result then stays 1.
        if(skuDetailsList == null)
            return 0;
        return 1;
    }

    // 调用前应保证IsSkuDetailsReady()=1，否则返回空JSON对象
    public static String getSkuDetailsList()
    {
        // Maps each SKU to that product's JSON; a product that fails to serialize is logged and
        // skipped, and an empty object is returned while no list exists.
        JSONObject jsonobj = new JSONObject();
        List<Product> skuDetailsList = NJavaAmazonIAP.getSkuDetailsList();
        if(skuDetailsList != null)
        {
            for(int i=0;i<skuDetailsList.size();i++)
            {
                try
                {
                    Product p = skuDetailsList.get(i);
                    jsonobj.put(
                            p.getSku(),
                            p.toJSON()
                    );
                }catch (JSONException e)
                {
                    Log.e(Tag, e.toString());
                }
            }
        }
        return jsonobj.toString();
    }

    public static void pay(final String id)
    {
        class MRunnable implements Runnable {
            public void run() {
                // 从道具队列中寻找指定商品
                List<Product> skuDetailsList = NJavaAmazonIAP.getSkuDetailsList();
                // Code -3 means no product list has been loaded yet.
                if(skuDetailsList == null)
                {
                    Log.d(Tag, "Pay尚未获得道具队列");
                    callJSPayDone(-3);
                    return;
                }
                Product targetSkuDetails = null;
                for(int i=0;i<skuDetailsList.size();i++)
                {
                    Product p = skuDetailsList.get(i);
                    if(p.getSku().compareTo(id) == 0)
                    {
                        targetSkuDetails = p;
                        break;
                    }
                }
                // Code -5 means the list is loaded but has no exact, case-sensitive match for id.
                if(targetSkuDetails == null)
                {
                    Log.d(Tag, "Pay道具队列中不存在指定商品 " + id);
                    callJSPayDone(-5);
                    return;
                }
                Log.d(Tag, "Pay call NJavaGooglePlay.Pay " + id);
                // Only starts the purchase; its outcome arrives later as a pay-done code.
                NJavaAmazonIAP.Pay(targetSkuDetails);
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }

    /**
     * For code -5 this evaluates IAPDelegate.OnPayDone(-5); on the Cocos GL thread.
     */
    static void callJSPayDone(final int code) {
        class MRunnable implements Runnable {
            public void run() {
                Log.d(Tag, String.format("回调JS支付结果：%d", code));
                Cocos2dxJavascriptJavaBridge.evalString(String.format("IAPDelegate.OnPayDone(%d);", code));
            }
        }
        Cocos2dxHelper.runOnGLThread(new MRunnable());
    }

}
