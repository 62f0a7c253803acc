/*
 * Keeps lists of app data on the device in Android SharedPreferences files, one file per list.
 * Each item is stored as Gson JSON under its own key, and an "ordered_ids" entry holds the JSON
 * array of keys in display order. CacheApis is a lazily created singleton that builds fourteen
 * fixed caches and hands them out by list position. Tagged-subject and talent caches are instead
 * created per id and kept in static maps. PrefCache does the storage work: save replaces a list,
 * append merges new keys into the stored order, and read rebuilds items on an AsyncTask and
 * reports through LoadCallback.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.DataKeyProvider;
import com.bravero.xigua.util.DataListMerger;
import com.bravero.xigua.util.InsertPosition;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGFriendNews;
import com.bravero.xigua.models.XGNotification;
import com.bravero.xigua.models.XGPaster;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUserWithSubjects;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheApis {
    /**
     * Each *_CACHE_INDEX is a position in mCacheArray fixed by the constructor's add order, and
     * each *_FILE string equals the literal the matching cache class returns from getFileName.
     */
    private static final int BRAND_CACHE_INDEX = 12;
    private static final String BRAND_FILE = "brand_cache";
    private static final String CONTACTS_FILE = "contacts_cache";
    private static final int CONTACT_CACHE_INDEX = 5;
    private static final int DISCOVERY_USERS_CACHE_INDEX = 10;
    private static final String DISCOVERY_USERS_FILE = "discovery_users_cache";
    private static final String FEEDS_FILE = "feeds_cache";
    private static final int FEED_CACHE_INDEX = 0;
    private static final String FOLLOWINGS_FILE = "followings_cache";
    private static final int FOLLOWING_CACHE_INDEX = 1;
    private static final int FOLLOWING_DIRECT_CACHE_INDEX = 13;
    private static final String FRIENDS_FILE = "friends_cache";
    private static final int FRIEND_CACHE_INDEX = 2;
    private static final int NEWS_CACHE_INDEX = 9;
    private static final String NEWS_FILE = "news_cache";
    private static final String NEW_FRIENDS_FILE = "newfriends_cache";
    private static final int NEW_FRIEND_CACHE_INDEX = 6;
    private static final String NOTIFICATIONS_FILE = "notifications_cache";
    private static final int NOTIFICATION_CACHE_INDEX = 3;
    private static final String ORDERED_IDS = "ordered_ids";
    private static final int PASTER_CACHE_INDEX = 11;
    private static final String PASTER_FILE = "paster_cache";
    private static final int POPULAR_CACHE_INDEX = 8;
    private static final String POPULAR_FILE = "popular_cache";
    private static final String SINA_CONTACTS_FILE = "sinacontacts_cache";
    private static final int SINA_CONTACT_CACHE_INDEX = 4;
    private static final String TAGS_FILE = "tags_cache";
    private static final int TAG_CACHE_INDEX = 7;
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static CacheApis instance;
    /**
     * Holds the fixed caches in constructor order; getByIndex reads it purely by position.
     */
    private ArrayList<DataCache> mCacheArray = new ArrayList();

    /**
     * Insertion order is the index contract: each *_CACHE_INDEX constant passed to
     * getByIndex must match this position. For example, BrandCache is the 13th add, so it is index
     * 12. Reordering or inserting here silently returns the wrong cache.
     */
    private CacheApis() {
        this.mCacheArray.add(new FeedCache());
        this.mCacheArray.add(new FollowingCache());
        this.mCacheArray.add(new FriendCache());
        this.mCacheArray.add(new NotificationCache());
        this.mCacheArray.add(new SinaContactCache());
        this.mCacheArray.add(new ContactCache());
        this.mCacheArray.add(new NewFriendCache());
        this.mCacheArray.add(new TagCache());
        this.mCacheArray.add(new PopularCache());
        this.mCacheArray.add(new NewsCache());
        this.mCacheArray.add(new DiscoveryUsersCache());
        this.mCacheArray.add(new PasterCache());
        this.mCacheArray.add(new BrandCache());
        // Added last, so it is index 13. It uses the same followings_cache file name as
        // FollowingCache at index 1, and Android hands out one preferences storage per name, so
        // items written through either are stored in the same file.
        this.mCacheArray.add(new FollowingDictCache());
    }

    private void clear() {
        Iterator it = this.mCacheArray.iterator();
        while (it.hasNext()) {
            DataCache cache = (DataCache) it.next();
            // TagCache and PopularCache are skipped, so tags_cache and popular_cache keep their
            // items across clearAll while every other fixed cache loses all keys in its file.
            if ((cache instanceof TagCache)) {
                continue;
            }
            if ((cache instanceof PopularCache)) {
                continue;
            }
            cache.clear();
        }
        // Runs after the fixed caches; the per-id TaggedSubjectsCache and TalentsCache instances
        // are not cleared by this method.
        PublishCache.clearAll();
    }

    public static void clearAll() {
        getInstance().clear();
    }

    public static DataCache getBrandCache() {
        return getInstance().getByIndex(BRAND_CACHE_INDEX);
    }

    public static DataCache getContactCache() {
        return getInstance().getByIndex(CONTACT_CACHE_INDEX);
    }

    public static DataCache getDiscoveryUsersCache() {
        return getInstance().getByIndex(DISCOVERY_USERS_CACHE_INDEX);
    }

    public static DataCache getFeedCache() {
        return getInstance().getByIndex(FEED_CACHE_INDEX);
    }

    public static DataCache getFollowingCache() {
        return getInstance().getByIndex(FOLLOWING_CACHE_INDEX);
    }

    public static DataCache getFollowingDirectCache() {
        return getInstance().getByIndex(FOLLOWING_DIRECT_CACHE_INDEX);
    }

    public static DataCache getFriendCache() {
        return getInstance().getByIndex(FRIEND_CACHE_INDEX);
    }

    public static CacheApis getInstance() {
        if (instance == null)
            instance = new CacheApis();
        return instance;
    }

    public static DataCache getNewFriendCache() {
        return getInstance().getByIndex(NEW_FRIEND_CACHE_INDEX);
    }

    public static DataCache getNewsCache() {
        return getInstance().getByIndex(NEWS_CACHE_INDEX);
    }

    public static DataCache getNotificationCache() {
        return getInstance().getByIndex(NOTIFICATION_CACHE_INDEX);
    }

    public static DataCache getPasterCache() {
        return getInstance().getByIndex(PASTER_CACHE_INDEX);
    }

    public static DataCache getPopularCache() {
        return getInstance().getByIndex(POPULAR_CACHE_INDEX);
    }

    public static DataCache getSinaContactCache() {
        return getInstance().getByIndex(SINA_CONTACT_CACHE_INDEX);
    }

    public static DataCache getTagCache() {
        return getInstance().getByIndex(TAG_CACHE_INDEX);
    }

    /**
     * Returns null for a null tagName, otherwise the same instance for the same name until that
     * instance is cleared.
     */
    public static DataCache getTaggedSubjectsCacheById(String tagName) {
        return TaggedSubjectsCache.getTaggedSubjectsCacheById(tagName);
    }

    public static DataCache getTalentsCacheById(String type) {
        return TalentsCache.getTalentCacheById(type);
    }

    /**
     * A plain ArrayList lookup, so an index outside 0 to 13 throws IndexOutOfBoundsException.
     */
    public DataCache getByIndex(int index) {
        return this.mCacheArray.get(index);
    }

    /**
     * hasCache answers from stored state straight away, while read may hand over its result later
     * through the callback.
     */
    public abstract interface AsyncCacheReader
    {
      public abstract boolean hasCache();

      public abstract void read(LoadCallback callback);
    }

    /**
     * Both append forms merge into the stored order; save replaces the whole list.
     */
    public interface AsyncCacheWriter
    {
      public abstract void append(ArrayList<? extends XGData> dataList,
                                  InsertPosition pos, boolean updateOldData);

      public abstract void append(ArrayList<? extends XGData> dataList,
                                  InsertPosition pos, int needCount, boolean updateOldData);

      public abstract void save(ArrayList<? extends XGData> dataList);
    }

    /**
     * Keyed by tag title, so two tags with the same title share one entry and the one written last
     * wins.
     */
    public static class BrandCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGTag.class;
      }

      protected String getFileName()
      {
        return "brand_cache";
      }

      protected String getKey(XGData xgData)
      {
        XGTag tag = (XGTag)xgData;
        return tag.title;
      }
    }

    public abstract interface CacheCleaner
    {
      public abstract void clear();
    }

    public abstract interface CacheExtra
    {
      public abstract String getExtra(String key);

      public abstract void putExtra(String key, String value);
    }

    public abstract interface CacheInfo
    {
      public abstract String getLatestKey();
    }

    public interface CacheModifier extends CacheRemover
    {
      public abstract <T extends XGData> void update(T t);
    }

    public interface CacheRemover
    {
      public abstract void remove(String key);
    }

    public static class ContactCache extends UnregisteredFriendsCache
    {
      protected String getFileName()
      {
        return "contacts_cache";
      }
    }

    /**
     * The type every fixed getter returns, combining reading, writing and clearing.
     */
    public abstract interface DataCache extends AsyncCacheReader,
            AsyncCacheWriter, CacheCleaner
    {
    }

    public static class DiscoveryUsersCache extends PrefCache
    {

      protected Class<? extends XGData> getDataClass()
      {
        return XGUserWithSubjects.class;
      }

      protected String getFileName()
      {
        return "discovery_users_cache";
      }

      protected String getKey(XGData xgData)
      {
        XGUserWithSubjects user = (XGUserWithSubjects)xgData;
        return user.user.id;
      }
    }

    public abstract interface DtoCache extends AsyncCacheReader, CacheCleaner,
            CacheRemover, DtoCacheWriter
    {
    }

    public abstract interface DtoCacheWriter
    {
      public abstract void save(BaseDTO dto);
    }

    public static class FeedCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGPostWrapper.class;
      }

      protected String getFileName()
      {
        return "feeds_cache";
      }

      protected String getKey(XGData xgData)
      {
        XGPostWrapper pw = (XGPostWrapper)xgData;
        // The key comes from the wrapped post, not the wrapper, so two wrappers around one post
        // map to a single entry.
        return DataListMerger.getDefaultKeyProvider().getKeyForData(pw.post);
      }
    }

    public static class FollowingCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGFollowing.class;
      }

      protected String getFileName()
      {
        return "followings_cache";
      }

      /**
       * Raises the cap from the default 100 to 4000 entries for both save and merge.
       */
      protected int getMaxCount()
      {
        return 4000;
      }
    }

    /**
     * Adds an in-memory copy of the following list and a sorted flag on top of the stored file.
     */
    public static class FollowingDictCache extends PrefCache{

        ArrayList<? extends XGData> mFollowingCache;
        /**
         * Set to true only by setSort or setSortData, and reset to false by clear, append, remove
         * and save.
         */
        boolean isSorted=false;
        @Override
        public void clear() {
            super.clear();
            isSorted=false;
            mFollowingCache=null;
        }

        @Override
        public void append(ArrayList<? extends XGData> dataList, InsertPosition pos, int needCount, boolean updateOldObjects) {
            // Both append overloads end up here because PrefCache's three-argument form calls this
            // one through dynamic dispatch. Every append therefore drops the memory copy, and the
            // next read reloads it from storage.
            super.append(dataList, pos, needCount, updateOldObjects);
            isSorted=false;
            mFollowingCache=null;
        }

        @Override
        public void remove(String key) {
            super.remove(key);
            isSorted=false;
            mFollowingCache=null;
        }

        @Override
        protected Class<? extends XGData> getDataClass() {
            return XGFollowing.class;
        }

        @Override
        protected String getFileName() {
            return "followings_cache";
        }

        @Override
        protected int getMaxCount() {
            return 4000;
        }

        public boolean isSorted(){
            return isSorted;
        }

        @Override
        public void read(final LoadCallback callback) {
            // An empty memory list counts as absent and goes back to storage. A hit calls back at
            // once on the caller's thread and skips updatePoolData.
            if (mFollowingCache!=null && !mFollowingCache.isEmpty()) {
                callback.onReadComplete(mFollowingCache);
            }else{
                super.read(new LoadCallback() {
                    @Override
                    public void onReadComplete(ArrayList<? extends XGData> xgDatas) {
                        // Stores null when the background read failed and cleared the file, so the
                        // following read goes to storage again.
                        mFollowingCache=xgDatas;
                        callback.onReadComplete(xgDatas);
                    }
                });
            }
        }

        @Override
        public void save(ArrayList<? extends XGData> xgDatas) {
            // Memory keeps the caller's whole list, while the stored copy is cut to the first 4000
            // items. read returns this memory list until something resets it.
            mFollowingCache=xgDatas;
            super.save(xgDatas);
            isSorted=false;
        }

        public void setSort(boolean isSorted){
            this.isSorted=isSorted;
        }

        public void setSortData(ArrayList<? extends XGData> xgDatas){
            // Swaps in a sorted list and marks it sorted without writing to storage, so a later
            // append, remove, save or clear discards it.
            mFollowingCache=xgDatas;
            this.isSorted=true;
        }

        @Override
        public <T extends XGData> void update(T data) {
            // Unlike append and remove, update leaves the memory list and the sorted flag
            // unchanged.
            super.update(data);
        }
    }

    public static class FriendCache extends UserCache
    {
      protected String getFileName()
      {
        return "friends_cache";
      }
    }

    public abstract interface LoadCallback
    {
      public abstract void onReadComplete(ArrayList<? extends XGData> xgDatas);
    }

    public static class NewFriendCache extends UserCache
    {
      protected String getFileName()
      {
        return "newfriends_cache";
      }
    }

    public static class NewsCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGFriendNews.class;
      }

      protected String getFileName()
      {
        return "news_cache";
      }
    }

    public static class NotificationCache extends PrefCache
            implements CacheExtra, CacheInfo
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGNotification.class;
      }

      public String getExtra(String key)
      {
        // Extras sit in the same preferences file as the items. A key equal to an item key or to
        // ordered_ids therefore reads that entry, and clear and save wipe extras because both
        // clear the whole file.
        return this.getPref().getString(key, null);
      }

      protected String getFileName()
      {
        return "notifications_cache";
      }

      public String getLatestKey()
      {
        List<String> ids = getIds();
        // Returns the first key of the stored order, or null when nothing is stored; for example,
        // ids [n9, n8] give n9.
        return ids == null || ids.isEmpty() ? null : ids.get(0);
      }

      protected boolean needUpdateWhenRead()
      {
        // Items read back from this cache skip the updatePoolData pass.
        return false;
      }

      public void putExtra(String key, String value)
      {
        // commit writes synchronously on the calling thread.
        this.getPref().edit().putString(key, value).commit();
      }
    }

    public static class PasterCache extends PrefCache{
        @Override
        protected Class<? extends XGData> getDataClass() {
            return XGPaster.class;
        }

        @Override
        protected String getFileName() {
            return "paster_cache";
        }
    }

    public static class PopularCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGSubject.class;
      }

      protected String getFileName()
      {
        return "popular_cache";
      }

      protected String getKey(XGData xgData)
      {
        XGSubject subject = (XGSubject)xgData;
        return subject.id;
      }
    }

    /**
     * Stores one list per id, finding its file name through a second preferences file that maps id
     * to file name. For example, TaggedSubjectsCache with id "shoes" first records "shoes" ->
     * "subjects_by_tag_shoes" inside "tag_ids".
     */
    public static abstract class PrefByIdsCache extends PrefCache
    {
        private SharedPreferences mFileIdsPref;
        protected String mId;
        protected String mStorageName;

        PrefByIdsCache(String id)
        {
            this.mId = id;
        }

        private void renamePref(String oldPref, String newPref)
        {
            // Android keeps preference files as <name>.xml in shared_prefs beside the files
            // directory, so renaming that XML moves the stored list to the new name. Nothing
            // happens when the old file is absent, and the rename result is not checked.
            String parentPath = XGApplication.getInstance().getFilesDir().getParent() + "/shared_prefs";
            File oldFile = new File(parentPath, oldPref + ".xml");
            File newFile = new File(parentPath, newPref + ".xml");
            if (oldFile.exists())
                oldFile.renameTo(newFile);
        }

        public void clear()
        {
            // Empties the preference file first. deleteFile then removes a same-named file from
            // the app's files directory, and dropping the id mapping makes the next lookup
            // recompute it; mStorageName stays set on this object.
            super.clear();
            XGApplication.getInstance().deleteFile(getFileName());
            getFileIdsPref().edit().remove(this.mId).commit();
        }

        protected SharedPreferences getFileIdsPref()
        {
            if (this.mFileIdsPref == null)
                this.mFileIdsPref = XGApplication.getInstance().getSharedPreferences(getIdsPrefName(), Context.MODE_PRIVATE);
            return this.mFileIdsPref;
        }

        public String getFileName()
        {
            // Resolution order is the memory value, then the mapping saved in the ids file, then
            // prefix_id newly computed and recorded.
            if (this.mStorageName == null)
            {
                this.mStorageName = getFileIdsPref().getString(this.mId, null);
                if (this.mStorageName == null)
                {
                    this.mStorageName = getFileNameById(this.mId);
                    // Recording the name lets later instances for the same id reuse it.
                    getFileIdsPref().edit().putString(this.mId, this.mStorageName).commit();
                }
            }
            return this.mStorageName;
        }

        protected String getFileNameById(String id)
        {
            return getFilePrefix() + "_" + id;
        }

        protected abstract String getFilePrefix();

        protected abstract String getIdsPrefName();

        protected void resetPref()
        {
            super.resetPref();
            // Forgets the resolved name so the next getFileName resolves it again from mId.
            this.mStorageName = null;
        }

        protected void setPrefId(String newId)
        {
            // The old id's mapping is removed and the new one written before the file is renamed,
            // so the ids file already points at the new name when the XML moves.
            SharedPreferences.Editor editor = getFileIdsPref().edit();
            editor.remove(this.mId).commit();
            editor.putString(newId, getFileNameById(newId)).commit();
            renamePref(getFileNameById(this.mId), getFileNameById(newId));
            // Drops the open preferences handle and the name, forcing a reopen under the new file.
            resetPref();
            // Assigned after resetPref but before any further getFileName call, so the next lookup
            // resolves to prefix_newId.
            this.mId = newId;
        }
    }

    public static abstract class PrefCache implements CacheModifier, DataCache
    {
        /**
         * Default cap: save keeps at most this many items, and append passes getMaxCount to the
         * merge.
         */
        private static final int MAX_COUNT = 100;
        private SharedPreferences mPreference;

        public void append(ArrayList<? extends XGData> dataList, InsertPosition pos, int needCount, boolean updateOldObjects)
        {
            // A null list is a no-op. An empty list leaves the order unchanged when one exists,
            // and removes ordered_ids when none does.
            if (dataList == null)
                return;
            Gson gson = CommonUtils.createGson(null);
            // The same monitor is taken by save and by the background read, so these never
            // interleave on one cache.
            synchronized (this)
            {
                SharedPreferences.Editor editor = getPref().edit();
                ArrayList newIds = new ArrayList();
                for (int i = 0; i < dataList.size(); i++)
                {
                    Object data = dataList.get(i);
                    String json = gson.toJson(data);
                    // getKey runs twice per item, so it must give the same key for the same item
                    // each time.
                    String key = getKey((XGData)data);
                    editor.putString(key, json);
                    newIds.add(getKey((XGData)dataList.get(i)));
                }
                ArrayList resultIds = newIds;
                String jsonString = getPref().getString("ordered_ids", null);
                ArrayList listIds = null;
                if (jsonString != null)
                {
                    listIds = (ArrayList)gson.fromJson(jsonString, ArrayList.class);
                    if (listIds != null)
                    {
                        // merge the new keys into the stored key order
                        DataListMerger.mergeLists(newIds, listIds, needCount, pos, new DataKeyProvider<String>()
                        {
                            public String getKeyForData(String data)
                            {
                                return data;
                            }
                        }
                                , getMaxCount(), updateOldObjects);
                    }
                    // Once a stored order exists, the merged stored list becomes the result.
                    // newIds stands alone only when nothing was stored; for example, a first
                    // append of a and b writes ["a","b"].
                    resultIds = listIds;
                }
                // Whichever commit runs here also commits the item puts staged above, so items and
                // order are written together. An empty result removes ordered_ids and makes
                // hasCache false.
                if (resultIds.isEmpty())
                    editor.remove("ordered_ids").commit();
                else
                    editor.putString("ordered_ids", gson.toJson(resultIds)).commit();
            }
        }

        public void append(ArrayList<? extends XGData> dataList, InsertPosition pos, boolean updateOldObjects)
        {
            append(dataList, pos, 0, updateOldObjects);
        }

        public void clear()
        {
            // Removes every key in the file, including the order and any extras.
            getPref().edit().clear().commit();
        }

        protected abstract Class<? extends XGData> getDataClass();

        protected abstract String getFileName();

        protected List<String> getIds()
        {
            // Parses a fresh list on every call, so callers may change it; returns null when no
            // order is stored.
            String jsonString = getPref().getString("ordered_ids", null);
            if (jsonString != null)
            {
                Gson gson = CommonUtils.createGson(null);
                return (ArrayList<String>)gson.fromJson(jsonString, ArrayList.class);
            }
            return null;
        }

        protected String getKey(XGData xgData)
        {
            // Subclasses override this where a field such as a title or user id must serve as the
            // key.
            return DataListMerger.getDefaultKeyProvider().getKeyForData(xgData);
        }

        protected int getMaxCount()
        {
            return MAX_COUNT;
        }

        protected SharedPreferences getPref()
        {
            // Opened on first use under the current getFileName; resetPref forces a reopen.
            if (this.mPreference == null)
                this.mPreference = XGApplication.getInstance().getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
            return this.mPreference;
        }

        public boolean hasCache()
        {
            // True while ordered_ids exists, even as "[]" after remove has deleted the last key.
            return getPref().getString("ordered_ids", null) != null;
        }

        protected boolean needUpdateWhenRead()
        {
            return true;
        }

        public void read(final LoadCallback callback)
        {
            // Loads on a background thread, then delivers on the main thread through
            // onPostExecute.
            new AsyncTask<Void, Void, ArrayList<XGData>>()
            {
                protected ArrayList<XGData> doInBackground(Void[] params)
                {
                    ArrayList<XGData> arrayList = null;
                    try
                    {
                        Gson gson = CommonUtils.createGson(null);
                        arrayList = new ArrayList<XGData>();
                        // Locks the cache object, matching append and save, so the ids and items
                        // are read as one consistent set.
                        synchronized (PrefCache.this)
                        {
                            List<String> keyArray = getIds();
                            if (keyArray != null)
                            {
                                int nCount = keyArray.size();
                                for (int i = 0; i < nCount; i++)
                                {
                                    String json = getPref().getString(keyArray.get(i), null);
                                    // Ids whose item entry is missing are skipped rather than
                                    // returned as null.
                                    if (json == null)
                                        continue;
                                    // getDataClass decides the Java type each JSON entry becomes.
                                    Object object = gson.fromJson(json, getDataClass());
                                    arrayList.add((XGData)object);
                                }
                            }
                        }
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                        // A parse failure wipes this cache's file, and the callback then receives
                        // null.
                        clear();
                        arrayList = null;
                    }
                    catch (JsonParseException e)
                    {
                        e.printStackTrace();
                        clear();
                        arrayList = null;
                    }
                    return arrayList;
                }

                protected void onPostExecute(ArrayList<XGData> xgDatas)
                {
                    // Runs on the main thread; each item refreshes shared pool data unless the
                    // subclass turns this off.
                    if ((xgDatas != null) && (!xgDatas.isEmpty()) && (needUpdateWhenRead())) {
                        Iterator itr = xgDatas.iterator();
                        while(itr.hasNext()){
                                XGData data = (XGData)itr.next();
                                data.updatePoolData();
                        }
                    }
                    // The callback gets null after a failure, an empty list when no order is
                    // stored, and otherwise items in stored order.
                    callback.onReadComplete(xgDatas);
                }
            }
                    .execute(new Void[0]);
        }

        public void remove(String key)
        {
            Gson gson = CommonUtils.createGson(null);
            SharedPreferences.Editor editor = getPref().edit();
            // Runs without the cache lock, rebuilding the order from a fresh parse.
            List<String> ids = getIds();
            if (ids != null)
            {
                // Removes only the first matching id, and the order is rewritten even when the key
                // was absent.
                ids.remove(key);
                editor.putString("ordered_ids", gson.toJson(ids));
            }
            // One commit writes the new order and the item removal together.
            editor.remove(key).commit();
        }

        protected void resetPref()
        {
            this.mPreference = null;
        }

        public void save(ArrayList<? extends XGData> dataList)
        {
            if (dataList == null)
                return;
            ArrayList readyToInsert = new ArrayList();
            Gson gson = CommonUtils.createGson(null);
            String json;
            String key;
            synchronized (this)
            {
                SharedPreferences.Editor editor = getPref().edit();
                // Clearing first means keys not in the new list and any extras are gone after the
                // commit.
                editor.clear();
                // For example, 150 items with the default cap of 100 keep only the first 100.
                int length = Math.min(dataList.size(), getMaxCount());
                for (int i = 0; i < length; i++)
                {
                    Object data = dataList.get(i);
                    key = getKey((XGData)data);
                    // A duplicate key appears twice in the order while its entry holds the later
                    // item's JSON, so read returns that item twice.
                    readyToInsert.add(key);
                    json = gson.toJson(data);
                    editor.putString(key, json);
                }
                // An empty list leaves no ordered_ids, so hasCache becomes false.
                if (!readyToInsert.isEmpty())
                    editor.putString("ordered_ids", gson.toJson(readyToInsert));
                editor.commit();
            }
        }

        protected void saveIds(List<String> ids)
        {
            Gson gson = CommonUtils.createGson(null);
            // Replaces only the order; item entries are left as they are.
            getPref().edit().putString("ordered_ids", gson.toJson(ids)).commit();
        }

        public <T extends XGData> void update(T data)
        {
            String key = getKey(data);
            // Only rewrites items already stored and never adds a key to the order, so an unstored
            // item stays absent.
            if (getPref().contains(key))
            {
                Gson gson = CommonUtils.createGson(null);
                String json = gson.toJson(data);
                getPref().edit().putString(key, json).commit();
            }
        }
    }

    public static class SinaContactCache extends UnregisteredFriendsCache
    {
      protected String getFileName()
      {
        return "sinacontacts_cache";
      }
    }

    public static class TagCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGTag.class;
      }

      protected String getFileName()
      {
        return "tags_cache";
      }

      protected String getKey(XGData xgData)
      {
        XGTag tag = (XGTag)xgData;
        return tag.title;
      }
    }

    public static class TaggedSubjectsCache extends PrefByIdsCache
    {
      /**
       * Registry of live instances per tag name, so callers share one object and its lock.
       */
      private static Map<String, TaggedSubjectsCache> sTaggedSubjectCache = new ConcurrentHashMap();

      TaggedSubjectsCache(String tagName)
      {
        super(tagName);
      }

      static DataCache getTaggedSubjectsCacheById(String tagName)
      {
        assert (tagName != null);
        // Assertions are usually off on Android, so a null name reaches this check and returns
        // null.
        if (tagName == null)
          return null;
        TaggedSubjectsCache cache = sTaggedSubjectCache.get(tagName);
        if (cache == null)
        {
          cache = new TaggedSubjectsCache(tagName);
          sTaggedSubjectCache.put(tagName, cache);
        }
        return cache;
      }

      public void clear()
      {
        super.clear();
        // Dropping the registry entry makes the next lookup build a fresh instance.
        sTaggedSubjectCache.remove(this.mId);
      }

      public Class<? extends XGData> getDataClass()
      {
        return XGSubject.class;
      }

      protected String getFilePrefix()
      {
        return "subjects_by_tag";
      }

      protected String getIdsPrefName()
      {
        return "tag_ids";
      }
    }

    public static class TalentsCache extends PrefByIdsCache
    {
      private static Map<String, TalentsCache> sTalentCache = new ConcurrentHashMap();

      TalentsCache(String type)
      {
        super(type);
      }

      static DataCache getTalentCacheById(String type)
      {
        assert (type != null);
        if (type == null)
          return null;
        TalentsCache cache = sTalentCache.get(type);
        if (cache == null)
        {
          cache = new TalentsCache(type);
          sTalentCache.put(type, cache);
        }
        return cache;
      }

      public void clear()
      {
        super.clear();
        sTalentCache.remove(this.mId);
      }

      public Class<? extends XGData> getDataClass()
      {
        return XGUserWithSubjects.class;
      }

      protected String getFilePrefix()
      {
        return "talents_by_type";
      }

      protected String getIdsPrefName()
      {
        return "talents_type_ids";
      }

      /**
       * Keyed by the wrapped user's id, so entries for the same user overwrite each other.
       */
      protected String getKey(XGData xgData)
      {
        XGUserWithSubjects user = (XGUserWithSubjects)xgData;
        return user.user.id;
      }
    }

    public static abstract class UnregisteredFriendsCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGUnregisteredFriend.class;
      }

      protected int getMaxCount()
      {
        // Raises the cap to 4000 for both contact caches.
        return 4000;
      }
    }

    public static abstract class UserCache extends PrefCache
    {
      protected Class<? extends XGData> getDataClass()
      {
        return XGUser.class;
      }

      protected int getMaxCount()
      {
        // Raises the cap to 4000 for the friend and new-friend caches.
        return 4000;
      }
    }
}
