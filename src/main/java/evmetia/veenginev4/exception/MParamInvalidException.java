/*
 * Checked subclass of MException that carries only an optional message, so catching MException
 * also catches it.
 */
package evmetia.veenginev4.exception;

/**
 * Thrown when a parameter the engine cannot take (null, out of range, wrong kind).
 */
public class MParamInvalidException extends MException {
    private static final long serialVersionUID = 1L;

    public MParamInvalidException() {
        super();
    }

    public MParamInvalidException(String message) {
        super(message);
    }
}
