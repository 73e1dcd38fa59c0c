/*
 * Single-argument callback that receives only an untyped detail object.
 */
package MD.NJavaBase;

public interface ICallbackLight {
    void reCall(Object details);
}
