package MD.NJavaBase;

/**
 * Load state of an ad loader.
 */
public enum AdState {
    /**
     * A loader returns here after a close or a load failure.
     */
    None,
    Loading,
    Ready,
    Showing
}
