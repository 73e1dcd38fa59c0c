/*
 * Shows one banner view at a time inside the activity. show asks BannerDispatcher for a random
 * loader whose ad has a view, hides the current banner, and adds the new view to the content with
 * the stored layout params. It also tracks whether the same view is being shown again. hide
 * detaches the view and sets its loader back to None, so the dispatcher reloads it.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.Map;

public class Banner
{
    static String Tag="Banner";
    final ViewGroup.LayoutParams m_LayoutParams;
    View m_CurrView;
    /**
     * Last shown view, kept after hide so the next show can report "old" or "new".
     */
    View m_OldView;
    BannerLoader m_CurrLoader;
    public Banner(ViewGroup.LayoutParams layoutParams)
    {
        m_LayoutParams=layoutParams;
    }

    //show a banner, return false if no active banner
    public boolean show(int group)
    {
        BannerLoader ld = BannerDispatcher.I().GetActiveBanner();
        if(ld ==null)
        {
            return false;
        }
        View newView=ld.getAD().getView();
        if(newView==null)
        {
            return false;
        }
        // hide must run before the fields are replaced, because it uses them to detach and
        // invalidate the previous banner; if the same view was current, it is removed here and
        // then added again below.
        hide();
        m_CurrView=newView;
        m_CurrLoader=ld;
        
        {
            // Example: group 2 gives the event key "ad_banner_2".
            String skey=String.format("ad_banner_%d",group);
            
            if(m_OldView==m_CurrView)
            {
                Map<String,Object> evt=new HashMap<>();
                evt.put("v","old");
                NJavaBase.trackEvent(skey,evt);
                Log.d(Tag, "show old");
            }
            else
            {
                Map<String,Object> evt=new HashMap<>();
                evt.put("v","new");
                NJavaBase.trackEvent(skey,evt);
                Log.d(Tag, "show new");
            }
            
        }
        
        m_OldView=m_CurrView;
        Activity act = NJavaBase.getActivity();
        act.addContentView(newView, m_LayoutParams);
        newView.setVisibility(View.VISIBLE);
        // A fully transparent background.
        newView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        return true;
    }
    public void hide()
    {
        if(m_CurrView==null)
        {
            return;
        }
        // The parent is null when the view is already detached, and removal is then skipped.
        ViewParent parent = m_CurrView.getParent();
        ViewGroup viewGroup = (ViewGroup) parent;
        if(viewGroup!=null)
        {
            viewGroup.removeView(m_CurrView);
        }

        // Setting the loader to None lets BannerDispatcher's autoStartLoader reload it; the hidden
        // view stays in m_OldView for comparison.
        m_CurrLoader.SetInvalidated();
        
        m_CurrLoader=null;
        m_CurrView=null;
    }
}
