/*
 * Maps one JSON object to a ThemeItem, including its nested parts. theme_files is handed to
 * GraffitoParser.parseList and default_music to MusicParser.parseItem, so their field rules also
 * apply here. Absent keys leave defaults, and a wrong type anywhere in the nested data throws
 * JSONException for the whole theme.
 */
package app.json.parser;

import app.cloud.FileItem;
import app.cloud.MusicItem;
import app.cloud.ThemeItem;
import app.io.Entity;
import app.io.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeParser extends BaseJsonParser {
    public ThemeItem parseItem(JSONObject jsonObject) throws JSONException {
        ThemeItem item = new ThemeItem();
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
        if (jsonObject.has("download_progress")) {
            item.download_progress = jsonObject.getInt("download_progress");
        }
        if (jsonObject.has("status")) {
            item.status = jsonObject.getString("status");
        }

        // sort_number is copied as is, and nothing here sorts by it.
        if (jsonObject.has("sort_number")) {
            item.sort_number = jsonObject.getInt("sort_number");
        }

        // An empty theme_files array gives a null fileList, because GraffitoParser.parseList
        // returns null for empty input.
        if (jsonObject.has("theme_files")) {
            JSONArray jsonArray = jsonObject.getJSONArray("theme_files");
            if (jsonArray != null) {
                GraffitoParser parser = new GraffitoParser();
                ItemList<FileItem> fileItemList = parser.parseList(jsonArray);
                item.fileList = fileItemList;
            }
        }
        if (jsonObject.has("default_music")) {
            // getJSONObject throws when default_music is not an object, which fails the whole
            // theme rather than just leaving defaultMusic unset.
            JSONObject defaultMusicObject = jsonObject.getJSONObject("default_music");
            if (defaultMusicObject != null) {
                MusicParser parser = new MusicParser();
                MusicItem musicItem = parser.parseItem(defaultMusicObject);
                item.defaultMusic = musicItem;
            }
        }

        // A JSON boolean becomes 1 or 0. When the key is absent, the default is kept.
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
    public ItemList<ThemeItem> parseList(JSONArray jsonArray) throws JSONException {
        // A null or empty array returns null, not an empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            ItemList<ThemeItem> itemList = new ItemList<>();
            ThemeItem item;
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
