/*
 * Checks Amazon purchases made before product data is ready. In that state, pay answers -3 to the
 * script. A purchase paid outside CCIAP is later delivered by ContinuePay as 0, and a second
 * ContinuePay finds nothing and answers 73.
 */
package MD.NJavaAmazonIAP;

import static org.junit.Assert.assertEquals;

import com.amazon.device.iap.PurchasingService;

import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonBeforeItemsTest {
    @Test
    public void payBeforeProductDataAnswersMinusThreeAndAnUnfulfilledReceiptIsRestored() {
        TestHost.start();
        assertEquals(0, CCIAP.IsSkuDetailsReady());
        CCIAP.pay("coins_100");
        TestHost.awaitScript("IAPDelegate.OnPayDone(-3);");

        // Paid in an earlier run that ended before the purchase was fulfilled.
        PurchasingService.setUserPaysForTests(true);
        // Turning the paying switch on around this one purchase makes it paid, and turning it off
        // keeps later purchases unpaid.
        PurchasingService.purchase("coins_100");
        PurchasingService.setUserPaysForTests(false);
        TestHost.runFor(100);

        CCIAP.go("coins_100");
        TestHost.await(() -> CCIAP.IsSkuDetailsReady() == 1, 5000);
        CCIAP.ContinuePay();
        TestHost.awaitScript("IAPDelegate.OnPayDone(0);");
        CCIAP.ContinuePay();
        TestHost.awaitScript("IAPDelegate.OnPayDone(73);");
    }
}
