package app.json.parser;

import app.io.Entity;
import app.io.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser that turns JSON data into entities.
 */
public interface JsonParser<T extends Entity> {
    /**
     * Parses a JSON array into a list of entities.
     */
    public ItemList<T> parseList(JSONArray jsonArray) throws JSONException;

    /**
     * Parses a single JSON object into an entity.
     */
    public T parseObject(JSONObject jsonObject) throws JSONException;
}
