/*
 * Checks SearchHistory, built from a key and an element class, by adding entries and reading them
 * back with loadList: people keep ten, tags keep five, newest first, and a re-added id moves to
 * the front instead of being stored twice.
 */
package com.bravero.xigua.fragment;

import static org.junit.Assert.assertEquals;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The discover search history kept in preferences: newest first, one entry per id, capped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class SearchHistoryTest {

    @Test
    public void peopleKeepTenNewestFirstWithoutRepeats() {
        SearchHistory<XGUser> history = new SearchHistory<XGUser>("people", XGUser.class);
        for (int i = 1; i <= 12; i++) {
            history.addEntry(user(String.valueOf(i)));
        }
        // After twelve adds the list holds 12 down to 3; adding 5 again lifts it to the front,
        // giving 5, 12, 11, 10, 9, 8, 7, 6, 4, 3, still ten long.
        history.addEntry(user("5"));
        List<XGUser> list = history.loadList();
        assertEquals(10, list.size());
        assertEquals("5", list.get(0).id);
        assertEquals("12", list.get(1).id);
        int fives = 0;
        for (XGUser u : list) {
            fives += "5".equals(u.id) ? 1 : 0;
        }
        assertEquals(1, fives);
    }

    @Test
    public void tagsKeepFive() {
        SearchHistory<XGTag> history = new SearchHistory<XGTag>("tags", XGTag.class);
        for (int i = 1; i <= 7; i++) {
            XGTag tag = new XGTag();
            tag.id = "t" + i;
            history.addEntry(tag);
        }
        List<XGTag> list = history.loadList();
        // Seven tags against a cap of five leave t7 first and t3 last, with t1 and t2 dropped.
        assertEquals(5, list.size());
        assertEquals("t7", list.get(0).id);
        assertEquals("t3", list.get(4).id);
    }

    private static XGUser user(String id) {
        XGUser u = new XGUser();
        u.id = id;
        u.nickname = "user" + id;
        return u;
    }
}
