/*
 * Checks QWEventDispatcher's listener rules. Listeners are keyed by event name, and a listener
 * added twice runs twice. Removal drops every copy, and a listener that throws does not stop later
 * ones.
 */
package MD.NJavaBase;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QWEventDispatcherTest {
    final QWEventDispatcher dispatcher = new QWEventDispatcher();
    final List<String> calls = new ArrayList<>();
    final ICallbackQWEvent listener = evt -> calls.add("listener " + evt.Details);

    @Test
    public void listenerAddedTwiceIsCalledTwiceAndRemovalTakesEveryCopy() {
        dispatcher.addEventListener("E", listener);
        dispatcher.addEventListener("E", listener);
        dispatcher.dispatchEvent(new QWEvent("E", 1));
        // An event with another name reaches none of the E listeners.
        dispatcher.dispatchEvent(new QWEvent("other", 2));
        assertEquals(List.of("listener 1", "listener 1"), calls);
        dispatcher.removeEventListener("E", listener);
        dispatcher.dispatchEvent(new QWEvent("E", 3));
        assertEquals(2, calls.size());
    }

    @Test
    public void throwingListenerDoesNotStopTheOthers() {
        dispatcher.addEventListener("E", evt -> {
            throw new IllegalStateException("boom");
        });
        dispatcher.addEventListener("E", listener);
        dispatcher.dispatchEvent(new QWEvent("E"));
        // The throwing listener was added first, yet the second listener still runs.
        assertEquals(List.of("listener "), calls);
    }
}
