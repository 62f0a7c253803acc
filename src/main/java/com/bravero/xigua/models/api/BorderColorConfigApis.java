/*
 * Loads the list of border colours into XGApplication. When a network is available it fetches the
 * list from client_config; otherwise it restores the list from a JSON string kept in preferences.
 * A successful fetch both sets the application's colours and rewrites the stored JSON, so the
 * offline path returns the last fetched list. A failed request also falls back to the stored copy.
 */
package com.bravero.xigua.models.api;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BorderColorConfig;
import com.bravero.xigua.models.XGBorderColor;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;
import com.bravero.xigua.util.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BorderColorConfigApis extends HttpApiBase {
    private BorderColorConfigApis() {
    }

    /**
     * Deserialises with a Gson TypeToken so the JSON array becomes a list of XGBorderColor. The
     * stored string is whatever writeBorderColors last saved under the same key.
     */
    static void readBorderColors() {
        String stateListStr = PreferenceUtils.getString("publish_modify_border_color_key");
        Type listType = new TypeToken<List<XGBorderColor>>() {
        }.getType();
        ArrayList<XGBorderColor> borderColors = CommonUtils.createGson(null).fromJson(stateListStr, listType);
        XGApplication.getInstance().setBorderColors(borderColors);
    }

    public static void requestBorderColorConfig() {
        if (!NetworkUtil.isNetworkConnected()) {
            readBorderColors();
        } else {
            requestBorderColorConfig(new ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO baseDto) {
                    // An unsuccessful reply changes nothing, neither the application colours nor
                    // the stored copy.
                    if (baseDto != null && baseDto.isSucceeded()) {
                        BorderColorConfig config = (BorderColorConfig) baseDto;
                        XGApplication.getInstance().setBorderColors(config.borderColors.borderColors);
                        writeBorderColors(config.borderColors.borderColors);
                    }
                }

                @Override
                public void onRequestFailure(Throwable error) {
                    super.onRequestFailure(error);
                    // Falls back to the stored list after the base failure handling has run.
                    readBorderColors();
                }
            });
        }

    }

    private static void requestBorderColorConfig(RequestDelegate delegate) {
        sendRequest("client_config", new HttpApiBase.ApiParamBuilder() {

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return BorderColorConfig.class;
            }
        }, delegate);
    }

    static void writeBorderColors(ArrayList<XGBorderColor> borderColors) {
        String stateListStr = CommonUtils.createGson(null).toJson(borderColors);
        PreferenceUtils.putString("publish_modify_border_color_key", stateListStr);
    }

}
