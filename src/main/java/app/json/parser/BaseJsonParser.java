package app.json.parser;

import app.io.Entity;
import app.io.ItemList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base parser whose list parsing fails unless a subclass overrides it.
 */
public abstract class BaseJsonParser<T extends Entity> implements JsonParser<T> {
    /**
     * Subclasses that handle only single objects keep this default, so any array input raises
     * JSONException.
     */
    @Override
    public ItemList<T> parseList(JSONArray jsonArray) throws JSONException {
        throw new JSONException("Unexpected JSONArray parse type encountered.");
    }

    public void close() {

    }
}
