package MD.NJavaBase;

/**
 * Listener of a QWEventDispatcher event.
 */
public interface ICallbackQWEvent {
    /**
     * Called once per registration; a throw doesn't stop the other listeners.
     */
    void reCall(QWEvent evt);
}
