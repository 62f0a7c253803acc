/*
 * Keeps the app-wide POI type configuration in XGApplication. When online it fetches the
 * configuration from the getconfig endpoint; when offline it reads it back from a JSON string in
 * preferences. A successful fetch both installs the config and writes it to that cache, so the
 * offline path and the failure path restore the last good reply.
 */
package com.bravero.xigua.models.api;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.PoiTypeConfig;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;
import com.bravero.xigua.util.PreferenceUtils;

public class PoiTypeConfigApis extends HttpApiBase {

    private PoiTypeConfigApis() {

    }

    static void readPoiTypeConfig() {
        String cachedString = PreferenceUtils.getString("poi_type_config_key");
        // Gson returns null for a null string, so with nothing cached the application's config is
        // set to null.
        PoiTypeConfig cachedConfig = CommonUtils.createGson(null).fromJson(cachedString,
                new TypeToken<PoiTypeConfig>() {
                }.getType());
        XGApplication.getInstance().setPoiTypeConfig(cachedConfig);
    }

    public static void requestPoiTypeConfig() {
        if (!NetworkUtil.isNetworkConnected()) {
            readPoiTypeConfig();
        } else {
            requestPoiTypeConfig(new ApiBaseDelegate() {

                @Override
                public void onRequestComplete(BaseDTO response) {
                    // A reply that arrives but is not successful changes nothing and does not fall
                    // back to the cache.
                    if (response != null && response.isSucceeded()) {
                        PoiTypeConfig config = (PoiTypeConfig) response;
                        XGApplication.getInstance().setPoiTypeConfig(config);
                        writePoiTypeConfig(config);
                    }
                }

                @Override
                public void onRequestFailure(Throwable failure) {
                    // Runs the base failure handling first, then restores the cached config.
                    super.onRequestFailure(failure);
                    readPoiTypeConfig();
                }

            });
        }
    }

    private static void requestPoiTypeConfig(RequestDelegate delegate) {
        sendRequest("getconfig", new ApiParamBuilder()
        {
            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return PoiTypeConfig.class;
            }
        }, delegate);
    }

    static void writePoiTypeConfig(PoiTypeConfig config) {
        PreferenceUtils.putString("poi_type_config_key", CommonUtils.createGson(null).toJson(config));
    }

}
