/*
 * Contract for a splash ad that is shown with a callback and reports its name and priority.
 */
package MD.NJavaBase;

public interface ISplashAd {
    void show(ICallbackLight reCall);

    boolean isInitialized();

    String adName();

    int getPriority();
}
