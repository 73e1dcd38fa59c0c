/*
 * Keeps a list of IAdRequestBuilder hooks and runs each on a given AdRequest.Builder, in the order
 * they were added.
 */
package MD.NJavaAdMob;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdRequestBuilderSubject {
	public void Add(IAdRequestBuilder o) {
		// contains() compares with equals(), so adding the same hook twice keeps only one entry.
		if(!mList.contains(o))
			mList.add(o);
	}
	public void onBuilderCreate(AdRequest.Builder builder) {
		for(IAdRequestBuilder  l : mList) {
			l.onBuilderCreate(builder);
		}
	}
	List<IAdRequestBuilder> mList = new ArrayList<>();				
}
