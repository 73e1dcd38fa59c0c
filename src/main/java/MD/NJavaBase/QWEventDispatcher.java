/*
 * Maps event type strings to ordered listener lists and calls them synchronously on the
 * dispatching thread. The same listener may be registered twice, and it then runs twice per event.
 * Removal drops every occurrence, matched by reference.
 */
package MD.NJavaBase;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class QWEventDispatcher {
    static String Tag = "QWEventDispatcher";

    private HashMap<String, ArrayList<ICallbackQWEvent>> m_Evts = new HashMap<String, ArrayList<ICallbackQWEvent>>();

    public void addEventListener(String evtType, ICallbackQWEvent callback) {
        ArrayList<ICallbackQWEvent> arr = m_Evts.get(evtType);

        if (arr == null) {
            m_Evts.put(evtType, new ArrayList<ICallbackQWEvent>());
            arr = m_Evts.get(evtType);
        }

        arr.add(callback);
    }

    public void removeEventListener(String evtType, ICallbackQWEvent callback) {
        ArrayList<ICallbackQWEvent> arr = m_Evts.get(evtType);

        if (arr == null) {
            return;
        }

        // Walking backward keeps the indices of unvisited entries stable as entries are removed.
        for (int i = arr.size() - 1; i >= 0; i--) {
            ICallbackQWEvent listener = arr.get(i);

            if (listener == callback) {
                arr.remove(i);
            }
        }
    }

    public void dispatchEvent(QWEvent evt) {
        ArrayList<ICallbackQWEvent> arr = m_Evts.get(evt.Type);

        if (arr == null) {
            return;
        }

        // copy here so listeners added or removed during dispatch don't affect this loop
        ArrayList<ICallbackQWEvent> arr2 = new ArrayList<ICallbackQWEvent>();
        for (int i = 0; i < arr.size(); ++i) {
            arr2.add(arr.get(i));
        }

        // call listener
        for (int i = 0; i < arr2.size(); ++i) {
            ICallbackQWEvent listener = arr2.get(i);
            // Each listener is isolated: an exception is logged and the remaining listeners still
            // run.
            try {
                Log.d(Tag, "dispatchEvent " + evt.Type);
                listener.reCall(evt);
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null".
                Log.e(Tag, String.valueOf(e.getMessage()));
            }
        }
    }

}
