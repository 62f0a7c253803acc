package evmetia.sleekui;

/**
 * Receives log text from printLog once it is registered with setOnPrintListener.
 */
public interface MContext$OnPrintListener {
    void onPrintLog(StringBuffer str);
}
