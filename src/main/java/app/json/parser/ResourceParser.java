/*
 * Maps one JSON object to a GraffitoItem, including the name, file_size and download_url fields
 * that ResourceDownloadTask reads from GraffitoItem. parseList applies parseItem to each array
 * element.
 */
package app.json.parser;

import app.cloud.GraffitoItem;
import app.io.Entity;
import app.io.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceParser extends BaseJsonParser {
    public GraffitoItem parseItem(JSONObject jsonObject) throws JSONException {
        GraffitoItem item = new GraffitoItem();
        // Each field is set only when its key is present. A present key with the wrong type throws
        // JSONException and stops the parse.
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
        if (jsonObject.has("status")) {
            item.status = jsonObject.getString("status");
        }
        if (jsonObject.has("download_progress")) {
            item.download_progress = jsonObject.getInt("download_progress");
        }

        return item;
    }

    @Override
    public ItemList<GraffitoItem> parseList(JSONArray jsonArray) throws JSONException {
        // A null or empty array returns null, not an empty list, and an element that is not an
        // object throws.
        if (jsonArray != null && jsonArray.length() > 0) {
            ItemList<GraffitoItem> itemList = new ItemList<>();
            GraffitoItem item;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObject = jsonArray.getJSONObject(i);
                item = parseItem(tempObject);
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
