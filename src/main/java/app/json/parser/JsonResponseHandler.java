/*
 * Turns a raw JSON response into a status code and, on success, a parsed payload stored in
 * errorInfo.
 */
package app.json.parser;

import app.io.Entity;
import app.io.ErrorInfo;
import app.io.HttpException;
import app.io.Utils2;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler {
    public static int parseResponse(JsonParser<? extends Entity> parser, String ele, String jsonString, ErrorInfo errorInfo) {
        if (jsonString == null || errorInfo == null) {
            new HttpException(30003, "json consume fail");
        }
        JSONObject jsonObject;
        int errorCode;
        Utils2.logMessage("JSONUtility", "http response = " + jsonString);
        try {
            jsonObject = new JSONObject(jsonString);
            // A nonzero error_code is returned as is with no payload. An absent code or 0 counts
            // as success.
            if (jsonObject.has("error_code") && jsonObject.getInt("error_code") != 0) {
                errorCode = jsonObject.getInt("error_code");
            } else {
                if (parser != null) {
                    // ele picks the shape: null parses the root object, otherwise the array stored
                    // under key ele is parsed. A missing key or bad JSON gives 30003, and a null
                    // parser still returns 200.
                    if (ele == null) {
                        errorInfo.payload = parser.parseObject(jsonObject);
                    } else {
                        errorInfo.payload = parser.parseList(jsonObject.getJSONArray(ele));
                    }
                }
                return 200;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 30003;
        }
        return errorCode;
    }
}
