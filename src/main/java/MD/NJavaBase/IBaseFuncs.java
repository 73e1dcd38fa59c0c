/*
 * Hooks passed to NJavaBase.Go that supply the current Activity and an event-tracking sink.
 */
package MD.NJavaBase;

import android.app.Activity;

import java.util.Map;

public interface IBaseFuncs {
    Activity getActivity();
    void trackEvent(String evtName, Map<String, Object> evtParams);
}
