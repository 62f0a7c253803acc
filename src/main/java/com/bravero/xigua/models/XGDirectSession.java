/*
 * A message session made of its directs, kept newest first, its users and its group. The helpers
 * add, remove or replace directs and sort with XGDirect's ordering. updatePoolData points subjects
 * and users at pooled instances. Sessions compare by their first direct, which is the newest only
 * while the list stays sorted.
 */
package com.bravero.xigua.models;

import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class XGDirectSession extends XGData implements Comparable<XGDirectSession> {

    private static final long serialVersionUID = -7536287877606631304L;

    public ArrayList<XGDirect> directs;
    public ArrayList<XGUser> users;
    public XGDirectGroup group;

    /**
     * Pooling runs after each add; pass needSort false when adding many and sort once at the end,
     * or the list keeps insertion order.
     */
    public void addDirect(XGDirect direct, boolean needSort) {
        if (directs == null) {
            directs = new ArrayList<XGDirect>();
        }
        directs.add(direct);
        direct.updatePoolData();
        if (needSort) {
            Collections.sort(directs);
        }
    }

    /**
     * sid must contain "direct" or parse as an integer, otherwise parseInt throws. Such ids, e.g.
     * "42", are matched against a direct's subject id, while a negative number such as "-3" is
     * matched against the direct's own id. Only the first match is removed.
     */
    public void removeDirect(String sid) {
        if (directs != null) {
            Iterator<XGDirect> iterator = directs.iterator();
            if (sid.contains("direct") || Integer.parseInt(sid) >= 0) {
                while (iterator.hasNext()) {
                    XGDirect temp = iterator.next();
                    XGSubject sub = temp.subject;
                    if (sub.id.equals(sid)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                while (iterator.hasNext()) {
                    XGDirect temp = iterator.next();
                    if (temp.id.equals(sid)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 按时间降序排序，提供外部调用
     */
    public void replaceDirects(ArrayList<XGDirect> directs) {
        if (this.directs == null) {
            this.directs = new ArrayList<XGDirect>();
        }
        this.directs.clear();
        if (directs != null) {
            this.directs.addAll(directs);
        }

        Collections.sort(this.directs);
    }

    /**
     * users must be non-null, because addAll is called on it.
     */
    public void initUsers(ArrayList<XGUser> users) {
        if (this.users == null) {
            this.users = new ArrayList<XGUser>();
        }
        this.users.clear();
        this.users.addAll(users);
    }

    public void clear() {
        if (directs != null) {
            directs.clear();
            directs = null;
        }
        if (users != null) {
            users.clear();
            users = null;
        }
        if (group != null) {
            group = null;
        }
    }

    @Override
    public void updatePoolData() {
        if (directs != null) {
            for (XGDirect direct : directs) {
                direct.updatePoolData();
            }
        }
        if (users != null) {
            // users is replaced by whatever list the pool returns.
            users = EntityPool.mergeUsers(users);
        }
    }

    /**
     * 按首个direct的createAt降序排序，没有direct的session排在后面
     */
    @Override
    public int compareTo(XGDirectSession another) {
        int result = 0;
        XGDirect dir1 = null;
        XGDirect dir2 = null;
        if (directs != null && !directs.isEmpty()) {
            dir1 = directs.get(0);
        }
        if (another != null && another.directs != null && !another.directs.isEmpty()) {
            dir2 = another.directs.get(0);
        }
        // Sessions that have directs sort before empty ones, and two empty sessions compare equal.
        if (dir1 == null || dir2 == null) {

            if (dir1 != null) {
                result = -1;
            } else if (dir2 != null) {
                result = 1;
            }
        } else {
            long diff = dir2.subject.createAt - dir1.subject.createAt;
            if (diff == 0) {
                result = dir1.compareTo(dir2);
            } else {
                // Only the sign of diff is kept: first directs created at 100 and 200 give diff
                // 100 and result 1, so the newer session comes first.
                result = (int) (Math.abs(diff) / diff);
            }
        }
        return result;
    }
}
