package standin.camera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which the host doesn't have: one
 * in-memory table of files with the MediaStore columns the camera's MediaManager reads, under
 * content://media/VOLUME/file, .../images/media and .../video/media (each with /ID). Pictures get
 * media_type 1, videos 3. CameraHost registers it as the host's provider.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 3;
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, mime_type TEXT, date_added INTEGER,"
                + " date_modified INTEGER,"
                + " media_type INTEGER, resolution TEXT, width INTEGER, height INTEGER, orientation INTEGER,"
                + " duration INTEGER, title TEXT, _display_name TEXT, latitude REAL, longitude REAL)");
        return true;
    }

    /** media_type the uri stands for (0 for the files table), and its row id or -1. */
    private static long[] target(Uri uri) {
        List<String> p = uri.getPathSegments();
        int type = 0;
        int idAt = 2;
        if (p.size() >= 3 && p.get(1).equals("images") && p.get(2).equals("media")) {
            type = TYPE_IMAGE;
            idAt = 3;
        } else if (p.size() >= 3 && p.get(1).equals("video") && p.get(2).equals("media")) {
            type = TYPE_VIDEO;
            idAt = 3;
        } else if (p.size() < 2 || !p.get(1).equals("file")) {
            // Other media uris, such as audio ones, are refused with an exception; the device's
            // media store serves them.
            throw new IllegalArgumentException("Unknown media uri " + uri);
        }
        long id = p.size() > idAt ? Long.parseLong(p.get(idAt)) : -1;
        return new long[] { type, id };
    }

    private static SQLiteQueryBuilder builder(Uri uri) {
        long[] t = target(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        if (t[0] != 0) {
            qb.appendWhere("media_type=" + t[0]);
        }
        if (t[1] >= 0) {
            qb.appendWhere((t[0] != 0 ? " AND " : "") + "_id=" + t[1]);
        }
        return qb;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = builder(uri).query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long[] t = target(uri);
        ContentValues v = new ContentValues(values);
        if (t[0] != 0) {
            v.put("media_type", t[0]);
        }
        long now = System.currentTimeMillis() / 1000;
        if (!v.containsKey("date_added")) {
            v.put("date_added", now);
        }
        if (!v.containsKey("date_modified")) {
            v.put("date_modified", now);
        }
        String data = v.getAsString("_data");
        if (data != null && !v.containsKey("bucket_id")) {
            v.put("bucket_id", new File(data).getParent().toLowerCase().hashCode());
        }
        if (data != null && !v.containsKey("bucket_display_name")) {
            v.put("bucket_display_name", new File(data).getParentFile().getName());
        }
        long id = mDb.insert("files", null, v);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No change is announced, unlike insert and the device's media store, so an observer of
        // the uri hears nothing of an update.
        return mDb.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No change is announced here either, whereas the device's media store notifies observers
        // of a delete.
        return mDb.delete("files", where(uri, selection), selectionArgs);
    }

    private static String where(Uri uri, String selection) {
        long[] t = target(uri);
        StringBuilder w = new StringBuilder();
        if (t[0] != 0) {
            w.append("media_type=").append(t[0]);
        }
        if (t[1] >= 0) {
            w.append(w.length() > 0 ? " AND " : "").append("_id=").append(t[1]);
        }
        if (selection != null && !selection.isEmpty()) {
            w.append(w.length() > 0 ? " AND (" : "(").append(selection).append(')');
        }
        return w.length() > 0 ? w.toString() : null;
    }

    @Override
    public String getType(Uri uri) {
        // Always null; the device's media store gives a MIME type for its uris.
        return null;
    }
}
