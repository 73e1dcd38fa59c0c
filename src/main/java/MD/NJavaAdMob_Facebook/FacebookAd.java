/*
 * go() has an empty body, so calling it has no effect.
 */
package MD.NJavaAdMob_Facebook;

public class FacebookAd {
    public static void go() {
    }
}
