/*
 * Checked subclass of MException that carries only an optional message; catching MException also
 * catches it.
 */
package evmetia.veenginev4.exception;

/**
 * Thrown when init was called on an object that already holds a handle.
 */
public class MRepeatInitException extends MException {
    private static final long serialVersionUID = 1L;

    public MRepeatInitException() {
        super();
    }

    public MRepeatInitException(String message) {
        super(message);
    }
}
