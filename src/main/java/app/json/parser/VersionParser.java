/*
 * Reads three version strings: theme_version into themeId, music_version into version, and
 * graffito_version into url. Only single objects are supported, since the inherited parseList
 * always throws.
 */
package app.json.parser;

import app.cloud.VersionInfo;
import app.io.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser extends BaseJsonParser {
    public VersionInfo parseItem(JSONObject jsonObject) throws JSONException {
        VersionInfo item = new VersionInfo();
        if (jsonObject.has("theme_version")) {
            item.themeId = jsonObject.getString("theme_version");
        }
        if (jsonObject.has("music_version")) {
            item.version = jsonObject.getString("music_version");
        }
        if (jsonObject.has("graffito_version")) {
            item.url = jsonObject.getString("graffito_version");
        }

        return item;
    }

    @Override
    public Entity parseObject(JSONObject jsonObject) throws JSONException {
        return parseItem(jsonObject);
    }
}
