/*
 * Keeps a lazily created singleton holding two area sources. One is a province map read from the
 * bundled provinces XML when the singleton is first built. The other is the full area list fetched
 * from area_list and cached in mAreas. requestArea answers from the cache when it is present;
 * otherwise it fetches, stores the list and filters it by parent id before calling the delegate.
 * The name and id lookups read the same cached list and return null until it has been fetched,
 * while parent id "0" is served from the province map instead.
 */
package com.bravero.xigua.models.api;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.Areas;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGArea;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AreaApis extends HttpApiBase {

    /**
     * Null until the first successful area_list reply in requestArea, and never cleared
     * afterwards.
     */
    Areas mAreas;

    /**
     * Maps province id to name; a TreeMap keeps iteration in sorted key order.
     */
    private Map<String, String> mProvinces;
    private static AreaApis singleton = null;

    private AreaApis() {
        LoadProvinces();
    }

    /**
     * Creates the instance on first use, which also parses the provinces XML.
     */
    static AreaApis getInstance() {
        if (singleton == null) {
            singleton = new AreaApis();
        }
        return singleton;
    }

    public static XGArea completeProvince(String province) {
        String lowerProvince = province.trim();
        if (TextUtils.isEmpty(lowerProvince)) {
            assert false;
            return null;
        }
        Entry<String, String> matchedEntry = null;
        int num = 0;
        Set<Entry<String, String>> entries = AreaApis.getProvinces().entrySet();
        for (Entry<String, String> entry : entries) {
            // lastIndexOf returns 0 only when the name starts with the trimmed input and the input
            // does not recur later in the name.
            int ret = entry.getValue().lastIndexOf(lowerProvince);
            if (ret == 0) {
                matchedEntry = entry;
                num += 1;
            }
        }
        // Only a single unambiguous match is returned. For example, an input shared as a prefix by
        // two province names gives num 2 and therefore null.
        if (num == 1) {
            XGArea xgArea = new XGArea();
            xgArea.name = matchedEntry.getValue();
            xgArea.id = matchedEntry.getKey();
            return xgArea;
        }

        return null;
    }

    /**
     * With a null parentId the cached list itself is returned, possibly null; otherwise a new
     * Areas holds only the matching children.
     */
    public static Areas findAreaById(String parentId) {
        Areas areas = getAreas();
        if (parentId != null) {
            ArrayList<XGArea> xgAreas = new ArrayList<XGArea>();
            // Parent "0" lists every province from the XML map, in key order, without needing the
            // fetched list.
            if (parentId.equals("0")) {
                Set<Entry<String, String>> entries = getProvinces().entrySet();
                for (Entry<String, String> entry : entries) {
                    XGArea area = new XGArea();
                    area.id = entry.getKey();
                    area.name = entry.getValue();
                    xgAreas.add(area);
                }
            } else {
                assert areas.areas != null;
                for (XGArea area : areas.areas) {
                    // Relies on every cached area having a non-null parentId.
                    if (area.parentId.equals(parentId)) {
                        xgAreas.add(area);
                    }
                }
            }
            areas = new Areas();
            areas.areas = xgAreas;
        }
        return areas;
    }

    public static XGArea findAreaIdByName(String name) {
        Areas areas = getAreas();
        if (areas != null && areas.areas != null) {
            for (XGArea area : areas.areas) {
                // Returns the first area whose name contains the argument, so a short name can
                // match a longer one listed earlier.
                if(area.name.contains(name))
                {
                    return area;
                }
            }
        }
        return null;
    }

    public static String findAreaNameById(String id){
        Areas areas = getAreas();
        if (areas != null && areas.areas != null) {
            for (XGArea area : areas.areas) {
                if(area.id.equals(id))
                {
                    return area.name;
                }
            }
        }
        return null;
    }

    private void LoadProvinces() {
        XmlResourceParser parser = XGApplication.getInstance().getResources().getXml(R.xml.provinces);
        mProvinces = new TreeMap<String, String>();
        String name = null;
        try {
            // On each event, a START_TAG named entry records its key attribute and the next TEXT
            // event supplies the value. name is then reset, so stray text is never paired with an
            // old key.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && parser.getName().equals("entry")) {
                    name = parser.getAttributeValue(null, "key");
                }
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    String value = parser.getText();
                    if (name != null && value != null) {
                        mProvinces.put(name, value);
                    }
                    name = null;
                }
                parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        parser.close();
    }

    public static Areas getAreas() {
        AreaApis areaApis = AreaApis.getInstance();
        return areaApis.mAreas;
    }

    public static Map<String, String> getProvinces() {
        AreaApis apis = getInstance();
        return apis.mProvinces;
    }

    public static void requestArea(final String areaId, final RequestDelegate delegate) {
        if (TextUtils.isEmpty(areaId)) {
            assert false;
            return;
        }
        // Once the list is cached, the delegate is answered synchronously without a network call.
        if (getAreas() != null) {
            delegate.onRequestComplete(findAreaById(areaId));
            return;
        }
        sendRequest("area_list", new ApiParamBuilder() {

            public Class<? extends BaseDTO> getParseClazz() {
                return Areas.class;
            }
        }, new ApiDelegateDecorator(delegate) {

            @Override
            public void onRequestComplete(BaseDTO dto) {
                Areas areas = null;
                if (dto.isSucceeded()) {
                    AreaApis.getInstance().mAreas = (Areas) dto;
                    areas = findAreaById(areaId);
                } else {
                    // On failure the DTO is passed on unchanged so the delegate can read the
                    // error.
                    areas = (Areas) dto;
                }
                super.onRequestComplete(areas);
            }
        });
    }
}
