/*
 * Writes a places JSON file named by PoiSearch.PLACES_FILE_PROPERTY, gives the Geocoder an address
 * in 中国 and sets a last known network location, then runs LocationFetcher once. It opens
 * PoiAroundSearchActivity with the Intent from IntentRouter.openPoiSearch and checks which titles
 * are listed. The Shanghai place is left out and the Beijing places come nearest first. Keyword
 * searches narrow the list, a search with no match shows a toast, and clicking a row hands back an
 * XGLocation as the "location" result extra.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.poisearch.PoiSearch;
import com.bravero.xigua.R;
import com.bravero.xigua.RunGeocoder;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.LocationCallback2;
import com.bravero.xigua.util.LocationFetcher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The place screen as the publish screen's location row opens it, in China (Gaode's place search):
 * the places around the photo, nearest first, narrowed by a keyword, and the picked one handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = RunGeocoder.class)
public class PlaceScreenTest {
    /**
     * Holds the places file, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void noPlaces() {
        // Clearing the property stops later tests from reading this test's places file.
        System.clearProperty(PoiSearch.PLACES_FILE_PROPERTY);
    }

    /**
     * Formats one place as a JSON object; %f gives six decimals, for example 39.913000. Locale.US
     * keeps a dot as the decimal separator, where a locale that uses a comma would break the JSON.
     * adName is the same for every place.
     */
    private static String place(String id, double lat, double lng, String title, String snippet, String city) {
        return String.format(Locale.US, "{\"id\":\"%s\",\"latitude\":%f,\"longitude\":%f,\"title\":\"%s\","
                + "\"snippet\":\"%s\",\"cityName\":\"%s\",\"adName\":\"东城区\"}", id, lat, lng, title, snippet, city);
    }

    @Test
    public void placesAroundThePhotoByKeywordAndPicked() throws Exception {
        File places = temp.newFile("places.json");
        // The file holds four places: "far" is in Shanghai, and p3, p1 and p2, in that order, are
        // near the photo at 39.9060, 116.3975.
        Files.write(places.toPath(), ("[" + place("far", 31.2400, 121.4900, "外滩书店", "中山东一路", "上海市") + ","
                + place("p3", 39.9130, 116.4110, "王府井书店", "王府井大街218号", "北京市") + ","
                + place("p1", 39.9055, 116.3976, "天安门广场", "东长安街", "北京市") + ","
                + place("p2", 39.9050, 116.4010, "国家博物馆", "东长安街16号", "北京市") + "]")
                .getBytes(StandardCharsets.UTF_8));
        // The search reads its places from the file this property names.
        System.setProperty(PoiSearch.PLACES_FILE_PROPERTY, places.getPath());

        // The device is in Beijing; Android's Geocoder names the country there.
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        // Gives RunGeocoder, installed as a shadow through @Config, one address whose country is
        // 中国.
        RunGeocoder.setFromLocation(Collections.singletonList(address));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9060);
        here.setLongitude(116.3975);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables the network provider and gives it a last known location at the photo's spot.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // MainActivity locates once at its start, which sets the country.
        LocationFetcher.getInstance().start(app, new LocationCallback2() {
            public void onLocationFound(XGLocation l) {
            }

            public void onLocationFailed() {
            }
        });
        // Runs whatever the locate posted to the main looper before the screen is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // The publish screen's location row, with the photo's coordinates.
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        // The last two arguments are the photo's latitude and longitude as strings, the same point
        // as the device location.
        IntentRouter.openPoiSearch(publish, null, null, null, "39.9060", "116.3975");
        // openPoiSearch only starts an activity, and Robolectric does not launch it; the started
        // Intent is taken from the shadow and used to build the screen.
        Intent open = shadowOf(publish).getNextStartedActivity();
        PoiAroundSearchActivity screen = Robolectric.buildActivity(PoiAroundSearchActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The order is by distance from the photo, not by order in the file. p1 is about 56 m away
        // (0.0005° north, 0.0001° east). p2 is about 320 m away (0.0010° south, 0.0035° east). p3
        // is about 1.4 km away (0.0070° north, 0.0135° east).
        assertEquals(List.of("天安门广场", "国家博物馆", "王府井书店"), titles(screen));
        // Kept so the first row can be checked at the end, after the searches have changed which
        // list is shown.
        ListView around = shownList(screen);

        SearchView search = (SearchView) screen.findViewById(R.id.search_view);
        screen.onSearchViewClick();
        // idleFor runs tasks posted up to 500 ms ahead, so the search view has finished opening
        // before text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        search.setSearchContent("书店");
        // Starts the search the way the keyboard's search key does.
        search.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // 外滩书店 also contains 书店 but is not listed, since it is far from the photo; only 王府井书店
        // remains.
        assertEquals(List.of("王府井书店"), titles(screen));

        search.setSearchContent("动物园");
        search.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), titles(screen));
        // A keyword with no match empties the list and shows this toast.
        assertEquals("没有搜索到相应的地理位置信息", ShadowToast.getTextOfLatestToast());

        search.setSearchContent("博物馆");
        search.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shownList(screen);
        // The first result row is 国家博物馆. Clicking it sets a result whose location has poiId p2,
        // city 北京市 and mapType "101".
        list.getAdapter().getView(0, null, list).performClick();
        XGLocation picked = (XGLocation) shadowOf(screen).getResultIntent().getSerializableExtra("location");
        assertEquals("p2", picked.poiId);
        assertEquals("北京市", picked.city);
        assertEquals("101", picked.mapType);

        // The first row around the photo reads 不显示位置; picking it hands back no place.
        View none = around.getAdapter().getView(0, null, around);
        // The row's first child is the TextView holding its label.
        assertEquals("不显示位置", ((TextView) ((ViewGroup) none).getChildAt(0)).getText().toString());
        none.performClick();
        // After this row is clicked, the latest result carries no location extra.
        assertNull(shadowOf(screen).getResultIntent().getSerializableExtra("location"));
    }

    /**
     * Returns the ListView of the fragment that is not hidden. If several are visible, the last
     * one in the manager's list wins; if none is visible, it returns null.
     */
    private static ListView shownList(PoiAroundSearchActivity screen) {
        ListView shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        return shown;
    }

    /** The titles of the shown list's place rows, in order. */
    private static List<String> titles(PoiAroundSearchActivity screen) {
        ListView list = shownList(screen);
        List<String> titles = new ArrayList<String>();
        // Rows flagged isNotShowAddress are skipped, so only place titles are compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            XGLocation row = (XGLocation) list.getAdapter().getItem(i);
            if (!row.isNotShowAddress) {
                titles.add(row.title);
            }
        }
        return titles;
    }
}
