package MD.NJavaGooglePlay;

public class GoogleBillingConsumeResult{

    public final String purchaseToken;
    public final int code;
    public GoogleBillingConsumeResult(String purchase,int ncode){
        this.purchaseToken=purchase;
        this.code=ncode;
    }
}
