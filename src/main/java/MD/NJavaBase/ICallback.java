/*
 * Callback that receives a message string plus an untyped detail object.
 */
package MD.NJavaBase;

public interface ICallback {
    void reCall(String msg, Object details);
}
