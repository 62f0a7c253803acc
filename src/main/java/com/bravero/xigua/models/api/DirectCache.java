/*
 * Caches direct-message sessions by group id. Each CacheForDirect reads and writes one session
 * through its DirectInSessionRawCache. The ids recorded by DirectInSessionRawCache decide which
 * sessions exist, while the static map only holds CacheForDirect objects already made. The
 * singleton returned by getDirectSessionCache() works on all sessions: server syncs (save), local
 * merges of sessions and queued directs, and removals. Its writing methods are synchronized on
 * itself, and the asynchronous variants work on an AsyncTask and report to their listener on the
 * main thread.
 */
package com.bravero.xigua.models.api;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DirectsUpdate;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached direct-message sessions. getDirectSessionCache() is the list of all sessions (read,
 * merged, synced from the server, removed); getDirectCacheBySessionId(groupId) is one session's
 * group, members and directs. Each session is stored in its own DirectInSessionRawCache file, keyed
 * by the session's group id.
 */
public class DirectCache implements CacheApis.DtoCache {

    /** Told when a session was merged in, with every session now cached. */
    public interface MergerFinish {
        void mergerFinish(ArrayList<? extends XGData> sessions);
    }

    /** Told when a session was removed, with the sessions left. */
    public interface RemoveFinish {
        void removeFinish(ArrayList<? extends XGData> sessions);
    }

    /** Told when a direct was added to a session, with that session's directs. */
    public interface AddDirectToSessionFinish {
        void addDirectToSessionFinish(ArrayList<? extends XGData> directs);
    }

    /**
     * Lazily created singleton for the all-sessions list; getDirectSessionCache() is synchronized,
     * so concurrent first calls create only one instance.
     */
    private static DirectCache sessionCache;
    /**
     * Per-group caches keyed by group id. An entry is created on first lookup, and
     * mergerSessionByDirect rekeys it when a queued session gets its server id.
     */
    private static final Map<String, CacheForDirect> sessions = new ConcurrentHashMap<String, CacheForDirect>();

    DirectCache() {
    }

    public static synchronized DirectCache getDirectSessionCache() {
        if (sessionCache == null) {
            sessionCache = new DirectCache();
        }
        return sessionCache;
    }

    /**
     * Returns the same object for an id while the entry stays in the map; remove(groupId) drops
     * the entry, so a later lookup starts a new one.
     */
    public static CacheForDirect getDirectCacheBySessionId(String groupId) {
        CacheForDirect cache = sessions.get(groupId);
        if (cache == null) {
            cache = new CacheForDirect(groupId);
            sessions.put(groupId, cache);
        }
        return cache;
    }

    /** This cache's one session; the list of all sessions has none. */
    public XGDirectSession getDirectSession() {
        return null;
    }

    /** Every cached session with its group, members and directs, the latest first. */
    public synchronized ArrayList<XGDirectSession> readDirectSessions() {
        ArrayList<XGDirectSession> result = new ArrayList<XGDirectSession>();
        // Iterates a copy of the cached ids, because looking up a session creates its raw cache,
        // which records its id in that same set.
        for (String groupId : new ArrayList<String>(DirectInSessionRawCache.getCacheIds())) {
            XGDirectSession session = getDirectCacheBySessionId(groupId).getDirectSession();
            // A cached session with neither group nor directs, for example one holding only
            // members, is left out of the list.
            if (session.group != null || session.directs != null) {
                result.add(session);
            }
        }
        Collections.sort(result);
        return result;
    }

    /** The group of the cached session whose members are exactly these users, or null. */
    public String getHistoryGroupId(List<String> memberIds) {
        if (memberIds == null) {
            return null;
        }
        // Members compare as sets, so order and repeats do not matter: wanted [a, b] matches a
        // group listing [b, a, a]. The first match in the sorted list wins.
        HashSet<String> wanted = new HashSet<String>(memberIds);
        for (XGDirectSession session : readDirectSessions()) {
            XGDirectGroup group = session.group;
            if (group != null && group.memberIds != null && !TextUtils.isEmpty(group.id)
                    && new HashSet<String>(group.memberIds).equals(wanted)) {
                return group.id;
            }
        }
        return null;
    }

    @Override
    public boolean hasCache() {
        // True as soon as any group id is recorded, even one whose session readDirectSessions
        // would leave out.
        return !DirectInSessionRawCache.getCacheIds().isEmpty();
    }

    @Override
    public void read(final LoadCallback callback) {
        // readDirectSessions runs off the main thread; onReadComplete gets the result on the main
        // thread.
        new AsyncTask<Void, Void, ArrayList<XGDirectSession>>() {
            @Override
            protected ArrayList<XGDirectSession> doInBackground(Void... params) {
                return readDirectSessions();
            }

            @Override
            protected void onPostExecute(ArrayList<XGDirectSession> result) {
                callback.onReadComplete(result);
            }
        }.execute();
    }

    /**
     * Takes a sync from the server (DirectsUpdate): deleted directs go, groups and their members
     * are written, new directs join the session of their group.
     */
    @Override
    public synchronized void save(BaseDTO dto) {
        if (!(dto instanceof DirectsUpdate)) {
            return;
        }
        DirectsUpdate update = (DirectsUpdate) dto;
        if (update.deleteIds != null) {
            // The update does not tie a deleted id to a session, so the id is removed from every
            // cached session. Here remove is CacheForDirect's, which deletes one direct, not a
            // session.
            for (String groupId : new ArrayList<String>(DirectInSessionRawCache.getCacheIds())) {
                CacheForDirect cache = getDirectCacheBySessionId(groupId);
                for (String id : update.deleteIds) {
                    cache.remove(id);
                }
            }
        }
        if (update.groups != null) {
            for (XGDirectGroup group : update.groups) {
                // Groups without an id are skipped, since the id is the key of the session's
                // cache.
                if (group == null || TextUtils.isEmpty(group.id)) {
                    continue;
                }
                CacheForDirect cache = getDirectCacheBySessionId(group.id);
                cache.putGroup(group);
                // Members are the update's users listed in the group's memberIds: memberIds [u1,
                // u3] with users u1, u2, u3 stores u1 and u3. With no users or no memberIds, the
                // stored members are left as they were.
                if (update.groupUsers != null && group.memberIds != null) {
                    ArrayList<XGUser> members = new ArrayList<XGUser>();
                    for (XGUser user : update.groupUsers) {
                        if (user != null && group.memberIds.contains(user.id)) {
                            members.add(user);
                        }
                    }
                    cache.putUsers(members);
                }
            }
        }
        if (update.directs != null) {
            for (XGDirect direct : update.directs) {
                // Directs with no subject or no subject groupId cannot be placed in a session and
                // are dropped.
                if (direct != null && direct.subject != null && !TextUtils.isEmpty(direct.subject.groupId)) {
                    getDirectCacheBySessionId(direct.subject.groupId).raw().add(direct);
                }
            }
        }
    }

    /** Removes a whole session. */
    @Override
    public synchronized void remove(String groupId) {
        // Drops the map entry. When no entry existed, a fresh CacheForDirect is made only to reach
        // the session's stored data and wipe it.
        CacheForDirect cache = sessions.remove(groupId);
        if (cache == null) {
            cache = new CacheForDirect(groupId);
        }
        cache.raw().clearDirectDate();
        cache.raw().clear();
    }

    /** Removes a whole session, then tells the listener the sessions left. */
    public void remove(final String groupId, final RemoveFinish finish) {
        new AsyncTask<Void, Void, ArrayList<XGDirectSession>>() {
            @Override
            protected ArrayList<XGDirectSession> doInBackground(Void... params) {
                remove(groupId);
                return readDirectSessions();
            }

            @Override
            protected void onPostExecute(ArrayList<XGDirectSession> result) {
                if (finish != null) {
                    finish.removeFinish(result);
                }
            }
        }.execute();
    }

    /** Removes every session. */
    @Override
    public synchronized void clear() {
        // Iterates a copy of the ids, since each remove works on the stored data those ids come
        // from.
        for (String groupId : new ArrayList<String>(DirectInSessionRawCache.getCacheIds())) {
            remove(groupId);
        }
        // Also forgets map entries whose ids were never recorded as cached.
        sessions.clear();
    }

    /** Writes a session (its group, members and directs), then tells the listener all sessions. */
    public void mergerSession(final XGDirectSession session, final MergerFinish finish) {
        new AsyncTask<Void, Void, ArrayList<XGDirectSession>>() {
            @Override
            protected ArrayList<XGDirectSession> doInBackground(Void... params) {
                mergeSession(session);
                return readDirectSessions();
            }

            @Override
            protected void onPostExecute(ArrayList<XGDirectSession> result) {
                if (finish != null) {
                    finish.mergerFinish(result);
                }
            }
        }.execute();
    }

    private synchronized void mergeSession(XGDirectSession session) {
        // The group's id wins; session.id is the fallback for a session known only by its own id.
        String groupId = session.group != null && !TextUtils.isEmpty(session.group.id) ? session.group.id : session.id;
        // A session just built around a queued direct: the cached session of the same members, or
        // the direct's queue id until the server names the group; the queued task keeps that id.
        if (TextUtils.isEmpty(groupId) && session.group != null && session.directs != null && !session.directs.isEmpty()) {
            String known = getHistoryGroupId(session.group.memberIds);
            // For example, a new session with members [a, b] and queued direct t1 takes the id of
            // a cached session with exactly a and b, else "t1". The chosen id is also written into
            // session.group.
            groupId = session.group.id = known != null ? known : session.directs.get(0).id;
            DirectApis.saveGroupIdToRequestParam(groupId, session.directs.get(0).id);
        }
        // Nothing is stored for a session that still has no id, for example one with no group and
        // no directs.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        CacheForDirect cache = getDirectCacheBySessionId(groupId);
        if (session.group != null) {
            cache.putGroup(session.group);
        }
        if (session.users != null) {
            cache.putUsers(session.users);
        }
        if (session.directs != null) {
            // Directs are merged into those already cached rather than replacing them.
            cache.add(session.directs);
        }
    }

    /**
     * A queued direct of session groupId (the task taskId) was answered. On success its
     * placeholder gives way to the server's direct, in the session of the server's group (the
     * local session takes that id when it had none yet); on failure the placeholder stays.
     * Runs on the caller's thread; the listener, if any, hears all sessions.
     */
    public synchronized void mergerSessionByDirect(String groupId, String taskId, boolean success, XGDirect direct,
                                                   MergerFinish finish) {
        if (success && direct != null && direct.subject != null) {
            // The server's subject group id decides the target session; without one, the direct
            // stays in groupId.
            String serverGroupId = !TextUtils.isEmpty(direct.subject.groupId) ? direct.subject.groupId : groupId;
            if (!TextUtils.isEmpty(groupId)) {
                CacheForDirect local = getDirectCacheBySessionId(groupId);
                // The placeholder is the entry keyed by the task id, so it is dropped whether or
                // not the session is renamed.
                local.remove(taskId);
                // The local session is renamed only if it was cached, the id really changes and no
                // session already has the server id; otherwise the local session keeps its id and
                // the direct lands in the server's session. For example, local "t1" becoming "g9"
                // moves t1's stored data, map entry and group id to g9.
                if (!groupId.equals(serverGroupId) && !DirectInSessionRawCache.getCacheIds().contains(serverGroupId)
                        && DirectInSessionRawCache.getCacheIds().contains(groupId)) {
                    // The raw cache is pointed at the new id before the map is rekeyed, so the
                    // lookup of serverGroupId below reaches this same object and its data.
                    local.raw().updatePrefId(serverGroupId);
                    sessions.remove(groupId);
                    local.groupId = serverGroupId;
                    sessions.put(serverGroupId, local);
                    XGDirectGroup group = local.getDirectSession().group;
                    if (group != null) {
                        group.id = serverGroupId;
                        // The stored group still carries the old id until it is rewritten here.
                        local.putGroup(group);
                    }
                }
            }
            if (!TextUtils.isEmpty(serverGroupId)) {
                // Added after any rename, so the direct joins the renamed session when there is
                // one.
                getDirectCacheBySessionId(serverGroupId).raw().add(direct);
            }
        }
        if (finish != null) {
            // The read happens inside the lock, so the listener sees this merge complete.
            finish.mergerFinish(readDirectSessions());
        }
    }

    /** Adds a direct to session groupId, then tells the listener that session's directs. */
    public void addDirectToSession(final String groupId, final XGDirect direct, final AddDirectToSessionFinish finish) {
        new AsyncTask<Void, Void, ArrayList<XGDirect>>() {
            @Override
            protected ArrayList<XGDirect> doInBackground(Void... params) {
                CacheForDirect cache = getDirectCacheBySessionId(groupId);
                // Locks the DirectCache this method is called on, the same lock its synchronized
                // writers take; the read of the session below happens outside that lock.
                synchronized (DirectCache.this) {
                    cache.raw().add(direct);
                }
                XGDirectSession session = cache.getDirectSession();
                // The listener always gets a list, empty rather than null.
                return session.directs != null ? session.directs : new ArrayList<XGDirect>();
            }

            @Override
            protected void onPostExecute(ArrayList<XGDirect> result) {
                if (finish != null) {
                    finish.addDirectToSessionFinish(result);
                }
            }
        }.execute();
    }

    /** One session's group, members and directs. */
    public static class CacheForDirect extends DirectCache {
        /**
         * Not final: mergerSessionByDirect moves a session to the server's group id.
         */
        String groupId;
        private DirectInSessionRawCache raw;

        CacheForDirect(String groupId) {
            this.groupId = groupId;
        }

        /**
         * Created once per object on first use; later calls share it.
         */
        synchronized DirectInSessionRawCache raw() {
            if (raw == null) {
                raw = new DirectInSessionRawCache(groupId);
                // Reading the file name records this group among the cached ones.
                raw.getFileName();
            }
            return raw;
        }

        @Override
        public XGDirectSession getDirectSession() {
            // session.id is always the group id, even when the stored group is missing.
            XGDirectSession session = new XGDirectSession();
            session.id = groupId;
            raw().readGroup(session);
            raw().readUsers(session);
            raw().readDirects(session);
            return session;
        }

        public void putGroup(XGDirectGroup group) {
            // The raw cache writes from a session object, so the group is wrapped in an otherwise
            // empty session.
            XGDirectSession session = new XGDirectSession();
            session.group = group;
            raw().writeGroup(session);
        }

        public void putUsers(ArrayList<XGUser> users) {
            XGDirectSession session = new XGDirectSession();
            session.users = users;
            raw().writeUsers(session);
        }

        /** Replaces the session's directs. */
        public void putDirects(ArrayList<XGDirect> directs) {
            raw().replace(directs);
        }

        /** Adds directs, replacing any of the same post. */
        public void add(ArrayList<XGDirect> directs) {
            if (directs != null) {
                for (XGDirect direct : directs) {
                    raw().add(direct);
                }
            }
        }

        /** Removes the direct of this post (or queued task) id. */
        @Override
        public void remove(String directId) {
            // A direct's entry is keyed by its id in the session's preferences, and an empty id is
            // ignored. Deletions from the server and queued placeholders both go through here.
            if (!TextUtils.isEmpty(directId)) {
                raw().getPref().edit().remove(directId).commit();
            }
        }

        @Override
        public boolean hasCache() {
            // For a single session: true only when this group id is among the recorded ones.
            return DirectInSessionRawCache.getCacheIds().contains(groupId);
        }

        @Override
        public void clear() {
            // Clears only through clearDirectDate and keeps the map entry;
            // DirectCache.remove(groupId) also calls raw().clear() and drops the entry.
            raw().clearDirectDate();
        }
    }
}
