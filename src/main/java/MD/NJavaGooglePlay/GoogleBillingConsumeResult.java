/*
 * Immutable pair carried as the consume event's detail: token and result code, 0 meaning consumed.
 */
package MD.NJavaGooglePlay;

public class GoogleBillingConsumeResult{

    public final String purchaseToken;
    public final int code;
    public GoogleBillingConsumeResult(String purchaseToken,int code){
        this.purchaseToken=purchaseToken;
        this.code=code;
    }
}
