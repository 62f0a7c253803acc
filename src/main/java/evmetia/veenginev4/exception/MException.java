/*
 * Checked base of the engine's failures, so one catch clause can handle every subclass; it adds
 * nothing beyond Exception's message constructors.
 */
package evmetia.veenginev4.exception;

/**
 * Base of the video engine's exceptions: the sessions, clips, streams and scenes throw its subclasses when a call
 * comes before init, with a bad parameter, twice, or when the engine reports an error code.
 */
public class MException extends Exception {
    private static final long serialVersionUID = 1L;

    public MException() {
        super();
    }

    public MException(String message) {
        super(message);
    }
}
