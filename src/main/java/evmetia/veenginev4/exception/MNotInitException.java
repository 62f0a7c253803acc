/*
 * Checked subclass of MException that carries only an optional message; catching MException also
 * catches it.
 */
package evmetia.veenginev4.exception;

/**
 * Thrown when the object has no engine handle yet (init not called, or already uninit).
 */
public class MNotInitException extends MException {
    private static final long serialVersionUID = 1L;

    public MNotInitException() {
        super();
    }

    public MNotInitException(String message) {
        super(message);
    }
}
