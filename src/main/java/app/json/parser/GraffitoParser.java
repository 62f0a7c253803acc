/*
 * Maps JSON objects to FileItem: id goes to index, original_path to fileId, download_url to url,
 * local_path to localPath, and file_size to size. parseList applies parseItem to each array
 * element, and ThemeParser uses it for theme_files.
 */
package app.json.parser;

import app.cloud.FileItem;
import app.io.Entity;
import app.io.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraffitoParser extends BaseJsonParser {
    public FileItem parseItem(JSONObject jsonObject) throws JSONException {
        FileItem item = new FileItem();

        // Absent keys leave the FileItem defaults. A key that is present with the wrong type
        // throws JSONException.
        if (jsonObject.has("id")) {
            item.index = jsonObject.getInt("id");
        }
        if (jsonObject.has("original_path")) {
            item.fileId = jsonObject.getString("original_path");
        }
        if (jsonObject.has("download_url")) {
            item.url = jsonObject.getString("download_url");
        }
        if (jsonObject.has("local_path")) {
            item.localPath = jsonObject.getString("local_path");
        }
        if (jsonObject.has("file_size")) {
            item.size = jsonObject.getLong("file_size");
        }

        return item;
    }

    @Override
    public ItemList<FileItem> parseList(JSONArray jsonArray) throws JSONException {
        // A null or empty array returns null rather than an empty list, and any element that is
        // not an object throws.
        if (jsonArray != null && jsonArray.length() > 0) {
            ItemList<FileItem> itemList = new ItemList<>();
            FileItem item = null;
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
