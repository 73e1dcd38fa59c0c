/*
 * Contract for an ad that can be shown, reloaded with a callback, and queried for its name,
 * priority and state.
 */
package MD.NJavaBase;

public interface IAd {
    void show();

    boolean isInitialized();

    void reloadAd(ICallbackLight reCall);

    String adName();

    int getPriority();

    boolean needCheckLoadOvertime();

    boolean isInvalidated();
}
