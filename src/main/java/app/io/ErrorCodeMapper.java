/*
 * Translates a numeric error code into a second code set. Each listed input maps to one fixed
 * value, and any other code is returned unchanged. The codes thrown by HttpHelper map as follows:
 * 30002 becomes 60204, 30003 becomes 60201 and 30010 becomes 60002. Code 200 becomes 60000.
 */
package app.io;

public class ErrorCodeMapper {
    public static int mapErrorCode(
    int errorCode)
    {
        
        int errorCodeEx = errorCode;
        switch (errorCode) {
            case 200:
                errorCodeEx = 60000;
                return errorCodeEx;
            case 400:
            case 30002:
                errorCodeEx = 60204;
                return errorCodeEx;
            case 30001:
            case 30003:
            case 30004:
            case 30008:
            case 30009:
                errorCodeEx = 60201;
                return errorCodeEx;
            case 30005:
                errorCodeEx = 60305;                
                return errorCodeEx;            
            case 30006:
                errorCodeEx = 60100;
                return errorCodeEx;        
            case 30010:
            	errorCodeEx = 60002;
            	return errorCodeEx;
            case 30011:
                errorCodeEx = 60205;
                return errorCodeEx;
        }
        
        // Reached only by codes with no case, so 404 comes back as 404.
        return errorCodeEx;
    }
}
