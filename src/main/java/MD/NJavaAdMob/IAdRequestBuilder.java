/*
 * Hook that adjusts an AdRequest.Builder before a request is built.
 */
package MD.NJavaAdMob;

import com.google.android.gms.ads.AdRequest;

public interface IAdRequestBuilder {
	AdRequest.Builder onBuilderCreate(AdRequest.Builder builder);
}
