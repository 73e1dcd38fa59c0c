/*
 * Same contract as IAd for a banner, which supplies an Android View to place instead of a show
 * method.
 */
package MD.NJavaBase;

import android.view.View;

public interface IBanner {
    View getView();

    boolean isInitialized();

    void reloadAd(ICallbackLight reCall);

    String adName();

    int getPriority();

    boolean needCheckLoadOvertime();

    boolean isInvalidated();
}
