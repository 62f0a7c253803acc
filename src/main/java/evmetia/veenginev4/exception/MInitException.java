/*
 * Checked subclass of MException that carries only an optional message; catching MException also
 * catches it.
 */
package evmetia.veenginev4.exception;

/**
 * Thrown when the engine could not create the object's handle.
 */
public class MInitException extends MException {
    private static final long serialVersionUID = 1L;

    public MInitException() {
        super();
    }

    public MInitException(String message) {
        super(message);
    }
}
