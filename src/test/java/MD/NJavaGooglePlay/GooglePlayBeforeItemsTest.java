/*
 * Checks that CCGooglePlay.pay, called before CCGooglePlay.go has loaded any item list, answers
 * the script with OnPayDone(-3).
 */
package MD.NJavaGooglePlay;

import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBeforeItemsTest {
    @Test
    public void payBeforeTheItemListAnswersMinusThree() {
        TestHost.start();
        CCGooglePlay.pay("coins_100");
        TestHost.awaitScript("GoogleBillingDelegate.OnPayDone(-3);");
    }
}
