/*
 * Holds the task layer's settings behind integer keys, read with get and written with set. Keys
 * 0–7 and 11–14 map to this object's own fields. Keys 8 and 9 read and write static timeout fields
 * of app.io.TaskConfig, and keys 10 and 15 only write global switches (Utils2.logEnabled and
 * UrlConfig test mode), so these four keys affect every instance at once. TaskManager reads key 12
 * as the concurrency limit of its first task group and key 13 as that of its second.
 */
package app.task;

import app.io.UrlConfig;
import app.io.Utils2;

public class TaskConfig {
    /**
     * The string settings (keys 0–6) stay null until set, and clear returns only the first four of
     * them to null.
     */
    private String appId = null;
    private String token = null;
    private String userId = null;
    private String cacheDir = null;
    private String url = null;
    private String host = null;
    private String path = null;
    private int maxTaskCount = 1000;
    private long cacheSize = 1000000;
    private int threadCount = 1;
    private int retryCount = 3;
    private boolean enabled = true;

    public TaskConfig() {

    }

    /**
     * 取得配置的参数
     *
     * @param key 配置参数的 key
     * @return 配置参数的值
     */
    public Object get(int key) {
        Object ret = null;
        switch (key) {
            case 0:
                ret = appId;
                break;
            case 1:
                ret = token;
                break;
            case 2:
                ret = userId;
                break;
            case 3:
                ret = cacheDir;
                break;
            case 4:
                ret = url;
                break;
            case 5:
                ret = host;
                break;
            case 6:
                ret = path;
                break;
            case 7:
                ret = maxTaskCount;
                break;
            case 8:
                ret = app.io.TaskConfig.connectTimeout;
                break;
            case 9:
                ret = app.io.TaskConfig.readTimeout;
                break;
            // There is no case for key 10 or key 15, so get returns null for them even after set
            // has written them.
            case 11:
                ret = cacheSize;
                break;
            case 12:
                ret = threadCount;
                break;
            case 13:
                ret = retryCount;
                break;
            case 14:
                ret = enabled;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Resets only keys 0–3; url, host, path and all numeric and boolean settings keep their
     * values.
     */
    public void clear() {
        appId = null;
        token = null;
        userId = null;
        cacheDir = null;
    }

    /**
     * 设置配置参数的值
     *
     * @param key   key
     * @param value 值
     */
    public void set(int key, Object value) {

        // Each value is cast to the exact boxed type of its key, so a wrong type throws
        // ClassCastException. For example, set(11, 5) fails because 5 boxes to Integer and key 11
        // needs a Long. A null for an int, long or boolean key throws NullPointerException on
        // unboxing. Unknown keys are ignored.
        switch (key) {
            case 0:
                appId = (String) value;
                break;
            case 1:
                token = (String) value;
                break;
            case 2:
                userId = (String) value;
                break;
            case 3:
                cacheDir = (String) value;
                break;
            case 4:
                url = (String) value;
                break;
            case 5:
                host = (String) value;
                break;
            case 6:
                path = (String) value;
                break;
            case 7:
                maxTaskCount = (Integer) value;
                break;
            case 8:
                app.io.TaskConfig.connectTimeout = (Integer) value;
                break;
            case 9:
                app.io.TaskConfig.readTimeout = (Integer) value;
                break;
            case 10:
                Utils2.logEnabled = (Boolean) value;
                break;
            case 11:
                cacheSize = (Long) value;
                break;
            case 12:
                threadCount = (Integer) value;
                break;
            case 13:
                retryCount = (Integer) value;
                break;
            case 14:
                enabled = (Boolean) value;
                break;
            case 15:
                UrlConfig.setTestMode((Boolean) value);
                break;
            default:
                break;
        }
    }

}
