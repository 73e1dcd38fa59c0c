/*
 * Holds ad loaders sorted by descending priority and hands them out round-robin. RegAD inserts
 * each new loader after every loader of equal or higher priority. getLoader scans from the shared
 * cursor m_idx for the first loader in a requested state. moveIdx moves that cursor just past a
 * given index, so the next scan starts with that loader's neighbour.
 */
package MD.NJavaBase;

import java.util.ArrayList;

public class LoaderList {
    int m_idx = 0;
    ArrayList<ILoader> m_LoaderList = new ArrayList<>();

    // keeps the list ordered by descending priority
    public void RegAD(ILoader loader) {
        int priority = loader.getPriority();
        // Example with priorities [5,3,3]: adding 2 fails this test and is appended. Adding 3
        // stops the scan at index 2 and is inserted at 3, after the equal ones. Adding 4 walks
        // back to index 0 and is inserted at 1, giving [5,4,3,3].
        if (m_LoaderList.size() != 0 && m_LoaderList.get(m_LoaderList.size() - 1).getPriority() <= priority) {
            int i;
            for (i = m_LoaderList.size() - 1;
                    i >= 0 && m_LoaderList.get(i).getPriority() < priority; --i) {

            }

            m_LoaderList.add(i + 1, loader);
        } else {
            m_LoaderList.add(loader);
        }
    }

    public int getLoaderCount(AdState state) {
        int ret = 0;
        for (int i = 0; i < m_LoaderList.size(); ++i) {
            if (m_LoaderList.get(i).getState() == state) {
                ++ret;
            }
        }

        return ret;
    }

    public ILoader getLoader(AdState state) {
        if (m_LoaderList.size() == 0) {
            return null;
        }

        int idx = m_idx;
        // Visits each loader once, starting at m_idx and wrapping. For example, with size 3 and
        // m_idx 2 it checks 2, 0, then 1.
        for (int i = 0; i < m_LoaderList.size(); ++i, idx = nextIdx(idx)) {
            ILoader loader = m_LoaderList.get(idx);

            if (loader.getState() == state) {
                return loader;
            }
        }

        return null;
    }

    public int getLoaderIdx(ILoader loader) {
        for (int i = 0; i < m_LoaderList.size(); ++i) {
            if (m_LoaderList.get(i) == loader) {
                return i;
            }
        }

        // Also returns 0 for a loader that is not in the list.
        return 0;
    }

    public void moveIdx(int idx) {
        m_idx = nextIdx(idx);
    }

    public int nextIdx(int idx) {
        // Wraps to 0 past the end, and also returns 0 when the list is empty.
        return idx + 1 >= m_LoaderList.size() ? 0 : idx + 1;
    }

    public int size() {
        return  m_LoaderList.size();
    }

    public ILoader get(int i) {
        return m_LoaderList.get(i);
    }

    public int getIdx() { return this.m_idx; }
}
