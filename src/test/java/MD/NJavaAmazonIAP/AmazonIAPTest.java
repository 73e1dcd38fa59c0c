/*
 * Checks CCIAP against Amazon's purchasing service with three requested SKUs, one of them unknown.
 * The tests cover the product list, the script answers for unpaid, unknown-SKU and paid purchases,
 * and restore.
 */
package MD.NJavaAmazonIAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amazon.device.iap.PurchasingService;

import org.cocos2dx.javascript.TestHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonIAPTest {
    /**
     * Each test starts the app and waits up to 5 s for IsSkuDetailsReady to be 1, since pay and
     * the product list need product data.
     */
    @Before
    public void go() {
        TestHost.start();
        // SKUs go in as one semicolon-separated string, and the unknown nosuch is left out of the
        // products.
        CCIAP.go("coins_100;coins_500;nosuch");
        TestHost.await(() -> CCIAP.IsSkuDetailsReady() == 1, 5000);
    }

    @Test
    public void productsOfTheKnownSkus() throws Exception {
        JSONObject products = new JSONObject(CCIAP.getSkuDetailsList());
        assertEquals("$0.99", products.getJSONObject("coins_100").getString("price"));
        assertEquals("coins_500", products.getJSONObject("coins_500").getString("sku"));
        assertFalse(products.has("nosuch"));
    }

    @Test
    public void unpaidPurchaseAnswersEightyAndAnUnknownSkuMinusFive() {
        CCIAP.pay("coins_100");
        TestHost.awaitScript("IAPDelegate.OnPayDone(80);");
        CCIAP.pay("nosuch");
        TestHost.awaitScript("IAPDelegate.OnPayDone(-5);");
    }

    @Test
    public void restoreWithNothingToRestoreAnswersSeventyThree() {
        CCIAP.ContinuePay();
        TestHost.awaitScript("IAPDelegate.OnPayDone(73);");
    }

    @Test
    public void paidPurchaseAnswersZeroAndIsFulfilled() {
        PurchasingService.setUserPaysForTests(true);
        try {
            CCIAP.pay("coins_500");
            TestHost.awaitScript("IAPDelegate.OnPayDone(0);");
        } finally {
            // This runs in finally so the paying switch is reset even if the wait fails, keeping
            // it from carrying into other tests.
            PurchasingService.setUserPaysForTests(false);
        }
        // The paid purchase was fulfilled, so restore has nothing left and answers 73.
        CCIAP.ContinuePay();
        TestHost.awaitScript("IAPDelegate.OnPayDone(73);");
    }
}
