package app.io;

/**
 * Marker for anything the cloud tasks parse or hand back: items, lists and summaries travel as
 * ErrorInfo.payload under this type.
 */
public interface Entity {
}
