/*
 * Keeps the engine's result code for getErrorCode and puts it into the message in hex; for
 * example, 26 gives "engine error 0x1a".
 */
package evmetia.veenginev4.exception;

/**
 * Thrown when an engine call answers a non-zero result code; the code is kept.
 */
public class MProcessException extends MException {
    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public MProcessException(int errorCode) {
        super("engine error 0x" + Integer.toHexString(errorCode));
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
