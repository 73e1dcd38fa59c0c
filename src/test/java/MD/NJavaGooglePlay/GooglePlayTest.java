/*
 * Tests CCGooglePlay's calls against the billing store that BillingClient answers with, reading
 * the answers as lines sent to the script. Before each test, AppActivity starts and three SKUs are
 * asked for, one of which the store does not sell. The test then idles the main looper until
 * NJavaGooglePlay holds the SKU details, because every later call needs that list. The store
 * answers unpaid unless BillingClient.setUserPaysForTests(true) is set. That flag is static, so it
 * must be switched back off after each use.
 */
package MD.NJavaGooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.javascript.TestHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    @Before
    public void go() {
        TestHost.start();
        // The store has no price for "nosuch", so only the other two SKUs should come back with
        // details.
        CCGooglePlay.go("{\"itemList\":[\"coins_100\",\"coins_500\",\"nosuch\"]}");
        // The details arrive through callbacks posted to the main looper, so the wait idles the
        // looper until the list is non-null, failing after 5000 ms.
        TestHost.await(() -> NJavaGooglePlay.getSkuDetailsList() != null, 5000);
    }

    @Test
    public void itemsListTheKnownSkusWithPricesInCents() throws Exception {
        JSONObject items = new JSONObject(CCGooglePlay.getSkuDetailsList());
        assertEquals(99, items.getJSONObject("coins_100").getInt("price"));
        assertEquals("$4.99", items.getJSONObject("coins_500").getString("priceStr"));
        assertEquals("coins_500", items.getJSONObject("coins_500").getString("id"));
        // A SKU the store did not return details for is left out of the JSON rather than given an
        // empty entry.
        assertFalse(items.has("nosuch"));
    }

    @Test
    public void unpaidPurchaseAnswersMinusTwoAndAnUnknownItemMinusFive() {
        // With the user not paying, the purchase flow ends cancelled and is answered with -2. A
        // SKU outside the loaded list is answered with -5.
        CCGooglePlay.pay("coins_100");
        TestHost.awaitScript("GoogleBillingDelegate.OnPayDone(-2);");
        CCGooglePlay.pay("nosuch");
        TestHost.awaitScript("GoogleBillingDelegate.OnPayDone(-5);");
    }

    @Test
    public void queryWithNothingOwnedAnswersAnEmptyObject() {
        CCGooglePlay.queryPurchases();
        TestHost.awaitScript("GoogleBillingDelegate.OnQueryPurchasesSuccess({});");
    }

    @Test
    public void consumeAnswersTheTokenWithZero() {
        // The token need not be owned: the expected answer still carries code 0 for it.
        CCGooglePlay.consume("sometoken", "payload");
        TestHost.awaitScript("GoogleBillingDelegate.OnConsumeDone(\"sometoken\",0);");
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumed() throws Exception {
        // The finally block clears the static flag even if the wait fails, so later tests see an
        // unpaid store again.
        BillingClient.setUserPaysForTests(true);
        try {
            CCGooglePlay.pay("coins_100");
            TestHost.awaitScript("GoogleBillingDelegate.OnPayDone(0);");
        } finally {
            BillingClient.setUserPaysForTests(false);
        }
        JSONObject purchases = new JSONObject(CCGooglePlay.getPurchases());
        // The purchases JSON is keyed by purchase token, and the first key is taken as the token
        // of the purchase just made.
        String token = purchases.keys().next();
        assertEquals("", purchases.getJSONObject(token).getString("payload"));

        CCGooglePlay.queryPurchases();
        // A plain await is used here, because the purchase's JSON after its key is not known in
        // advance. Unlike awaitScript, it leaves the script output in place.
        TestHost.await(() -> TestHost.script().contains("OnQueryPurchasesSuccess({\"" + token + "\":"), 5000);
        CCGooglePlay.consume(token, "");
        TestHost.awaitScript("GoogleBillingDelegate.OnConsumeDone(\"" + token + "\",0);");
        // After consuming, the same query must find nothing owned and answer an empty object.
        CCGooglePlay.queryPurchases();
        TestHost.awaitScript("GoogleBillingDelegate.OnQueryPurchasesSuccess({});");
    }
}
