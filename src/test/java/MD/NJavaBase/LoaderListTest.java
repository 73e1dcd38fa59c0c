/*
 * Checks LoaderList ordering and cursor search with a plain loader whose priority is fixed and
 * whose state the test sets directly.
 */
package MD.NJavaBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LoaderListTest {
    static class Loader implements ILoader {
        final int priority;
        AdState state = AdState.None;

        Loader(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        public AdState getState() {
            return state;
        }
    }

    @Test
    public void keepsDescendingPriorityWithEqualsInRegistrationOrder() {
        LoaderList list = new LoaderList();
        Loader a = new Loader(3), b = new Loader(5), c = new Loader(3), d = new Loader(4), e = new Loader(1);
        for (Loader l : new Loader[] {a, b, c, d, e}) {
            list.RegAD(l);
        }
        // Priorities 3, 5, 3, 4, 1, registered in that order, come out as 5, 4, 3, 3, 1, and the
        // two 3s keep registration order, a before c.
        ILoader[] expected = {b, d, a, c, e};
        for (int i = 0; i < expected.length; i++) {
            assertSame(expected[i], list.get(i));
        }
    }

    @Test
    public void searchStartsAtTheCursorAndWraps() {
        LoaderList list = new LoaderList();
        assertNull(list.getLoader(AdState.None));
        Loader a = new Loader(1), b = new Loader(1), c = new Loader(1);
        list.RegAD(a);
        list.RegAD(b);
        list.RegAD(c);
        // After a move of 1 the search returns c, and a further move of 2 brings the cursor back
        // to 0, so moves wrap around the three entries.
        list.moveIdx(1);
        assertSame(c, list.getLoader(AdState.None));
        list.moveIdx(2);
        assertEquals(0, list.getIdx());
        // With c Loading and the cursor at 0, the first None found is a.
        c.state = AdState.Loading;
        assertSame(a, list.getLoader(AdState.None));
        a.state = AdState.Ready;
        list.moveIdx(0);
        assertSame(a, list.getLoader(AdState.Ready));
        // Only b is still None, and since no loader is Showing, that search returns null.
        assertEquals(1, list.getLoaderCount(AdState.None));
        assertNull(list.getLoader(AdState.Showing));
    }
}
