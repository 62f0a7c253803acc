/*
 * Maps one JSON object to a MusicItem, leaving fields at their defaults for absent keys, and maps
 * arrays element by element. ThemeParser uses parseItem for a theme's default_music.
 */
package app.json.parser;

import app.cloud.MusicItem;
import app.io.Entity;
import app.io.ItemList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicParser extends BaseJsonParser {
    public MusicItem parseItem(JSONObject jsonObject) throws JSONException {
        MusicItem item = new MusicItem();
        if (jsonObject.has("id")) {
            item.id = jsonObject.getInt("id");
        }
        if (jsonObject.has("name")) {
            item.name = jsonObject.getString("name");
        }
        if (jsonObject.has("thumbnail")) {
            item.thumbnail = jsonObject.getString("thumbnail");
        }
        if (jsonObject.has("download_url")) {
            item.download_url = jsonObject.getString("download_url");
        }
        if (jsonObject.has("thumbnail_local_path")) {
            item.thumbnail_local_path = jsonObject.getString("thumbnail_local_path");
        }
        if (jsonObject.has("local_path")) {
            item.local_path = jsonObject.getString("local_path");
        }
        if (jsonObject.has("file_size")) {
            item.file_size = jsonObject.getLong("file_size");
        }
        if (jsonObject.has("download_progress")) {
            item.download_progress = jsonObject.getInt("download_progress");
        }
        if (jsonObject.has("match_theme_id")) {
            // Collects the integers of match_theme_id into ids. Any element that is not an integer
            // throws JSONException, which aborts the whole item.
            JSONArray idArray = jsonObject.getJSONArray("match_theme_id");
            ArrayList<Integer> ids = new ArrayList<>();
            if (ids != null) {
                for (int i = 0; i < idArray.length(); i++) {
                    ids.add(idArray.getInt(i));
                }
            }
            item.ids = ids;

        }
        if (jsonObject.has("type")) {
            // The "type" value is stored in the path field.
            item.path = jsonObject.getString("type");
        }
        if (jsonObject.has("status")) {
            item.status = jsonObject.getString("status");
        }

        // Turns the JSON boolean into 1 or 0. When the key is absent, iCompatibility keeps its
        // default.
        if (jsonObject.has("compatibility")) {
            boolean compatible = jsonObject.getBoolean("compatibility");
            if (compatible) {
                item.iCompatibility = 1;
            }
            else {
                item.iCompatibility = 0;
            }
        }

        return item;
    }

    @Override
    public ItemList<MusicItem> parseList(JSONArray jsonArray) throws JSONException {
        // A null or empty array returns null rather than an empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            ItemList<MusicItem> itemList = new ItemList<>();
            MusicItem item;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObject = jsonArray.getJSONObject(i);
                item  = parseItem(tempObject);
                if (item != null) {
                    itemList.add(item);
                }
            }
            return itemList;
        }
        return null;
    }

    @Override
    public Entity parseObject(JSONObject jsonObject) throws JSONException {
        return parseItem(jsonObject);
    }
}
