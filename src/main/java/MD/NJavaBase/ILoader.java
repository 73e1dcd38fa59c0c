package MD.NJavaBase;

/**
 * What LoaderList orders and searches by: the priority and the load state of a loader.
 */
public interface ILoader {
    /**
     * Higher runs first; equal priorities keep registration order.
     */
    int getPriority();

    AdState getState();
}
