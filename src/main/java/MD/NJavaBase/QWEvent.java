/*
 * Immutable event record that pairs a type string with an untyped payload. The one-argument
 * constructor sets Details to an empty string rather than null.
 */
package MD.NJavaBase;

public class QWEvent {
    public final  String Type;
    public final Object Details;

    public QWEvent(String type, Object details) {
        Type = type;
        Details = details;
    }

    public QWEvent(String type) {
        Type = type;
        Details = "";
    }
}
