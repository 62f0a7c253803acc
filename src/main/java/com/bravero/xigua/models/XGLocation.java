/*
 * Models a place with coordinates, administrative names and codes, and builds one from either of
 * two map providers' results. parsePoiItemToLocation and parseGoogleLocationToXGLocation each copy
 * one provider record into a new instance and set mapType to the matching EnumMap code. The two
 * list methods apply them element by element. updateWith merges another XGLocation into this one
 * through the reflective copy in XGPoolData.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.http.dto.GoogleLocationResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置
 */
public class XGLocation extends XGPoolData {
    private static final long serialVersionUID = 4645081097438396719L;

    /**
     * 坐标系类型
     * 默认为火星坐标系。
     */
    @SerializedName("loc_type")
    public String locType = "gcj02";

    /**
     * 经度
     */
    @SerializedName("longitude")
    public double longitude;
    /**
     * 纬度
     */
    @SerializedName("latitude")
    public double latitude;

    /**
     * 所在省份
     */
    @SerializedName("province_name")
    public String province;
    /**
     * 所在城市
     */
    @SerializedName("city_name")
    public String city;
    /**
     * 所在区县
     */
    @SerializedName("ad_name")
    public String district;

    /**
     * 位置描述
     */
    @SerializedName("snippet")
    public String position;
    /**
     * 区域编码
     */
    @SerializedName("ad_code")
    public String adCode;
    /**
     * 省份编码
     */
    @SerializedName("province_code")
    public String provinceCode;
    /**
     * 城市代码
     */
    @SerializedName("city_code")
    public String cityCode;
    /**
     * POI ID
     */
    @SerializedName("poi_id")
    public String poiId;
    /**
     * 地图类型
     */
    @SerializedName("m_type")
    public String mapType;
    /**
     * 名称
     */
    @SerializedName("title")
    public String title;

    /**
     * subject_count is a boxed Integer, so it stays null when absent, and updateWith then leaves
     * the receiving object's value untouched.
     */
    public Integer subject_count;

    /**
     * isChecked and the boolean flags below are primitives, so updateWith always copies them from
     * the other object, even when the other object only holds the default false.
     */
    public boolean isChecked;

    public boolean isNotShowAddress = false;
    public boolean isCamaraAddress = false;
    public boolean isGeoAddress = false;

    public XGLocation() {
    }

    /**
     * Sets only the coordinates and the four place-name fields; the codes, title, poiId and
     * mapType stay null, and locType keeps its default.
     */
    public XGLocation(double longitude, double latitude, String province, String city, String district, String position) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.position = position;
    }

    /**
     * Copies an AMap PoiItem. item and its LatLonPoint must be non-null. mapType becomes the
     * AMap code "101".
     */
    public static XGLocation parsePoiItemToLocation(PoiItem item) {
        XGLocation location = new XGLocation();
        location.poiId = item.getPoiId();
        location.adCode = item.getAdCode();
        location.district = item.getAdName();
        location.cityCode = item.getCityCode();
        location.city = item.getCityName();
        location.longitude = item.getLatLonPoint().getLongitude();
        location.latitude = item.getLatLonPoint().getLatitude();
        location.provinceCode = item.getProvinceCode();
        location.province = item.getProvinceName();
        location.title = item.getTitle();
        location.position = item.getSnippet();
        location.mapType = EnumMap.GaoDe.mapCode;
        return location;
    }

    /**
     * city falls back to formattedAddress when vicinity is null or empty. district is set to "",
     * and province and the codes stay null. mapType becomes the Google code "102".
     */
    public static XGLocation parseGoogleLocationToXGLocation(XGGoogleLocationResult result) {
        XGLocation location = new XGLocation();
        location.poiId = result.id;
        // For example, vicinity null and formattedAddress "X" give city "X"; a non-empty vicinity
        // always wins.
        location.city = TextUtils.isEmpty(result.vicinity) ? result.formattedAddress : result.vicinity;
        location.title = result.name;
        location.district = "";
        // result.geometry and its location must be non-null, or this line throws
        // NullPointerException.
        XGGoogleLocation googleLocation = result.geometry.location;
        location.longitude = googleLocation.longitude;
        location.latitude = googleLocation.latitude;
        // locType is not assigned in this method, so it keeps the field's default value.
        location.mapType = EnumMap.Google.mapCode;
        return location;
    }

    /**
     * results.results must be non-null; one location is produced per result in input order, and an
     * empty input gives an empty list.
     */
    public static List<XGLocation> parseGoogleLocationsToXGLocations(GoogleLocationResults results) {
        List<XGLocation> poiList = new ArrayList<XGLocation>();
        for (XGGoogleLocationResult result : results.results) {
            poiList.add(parseGoogleLocationToXGLocation(result));
        }
        return poiList;
    }

    /**
     * items must be non-null; each PoiItem becomes one location in the same order.
     */
    public static List<XGLocation> parsePoiItemsToListLocations(List<PoiItem> items) {
        List<XGLocation> poiList = new ArrayList<XGLocation>();
        for (PoiItem item : items) {
            poiList.add(parsePoiItemToLocation(item));
        }

        return poiList;
    }

    @Override
    public void updateWith(XGPoolData other) {
        // Merging an instance into itself is skipped, since the copy would change nothing.
        if (this == other){
            return;
        }
        // Other types are ignored silently rather than causing a failure.
        if (!(other instanceof XGLocation)) {
            return;
        }
        // Copies every non-null public field of other, so doubles such as longitude are always
        // overwritten; a 0.0 in other replaces an existing coordinate.
        super.updateWith(other, XGLocation.class);
    }

    /**
     * mapCode is the code stored in mapType.
     */
    public enum EnumMap {

        GaoDe("101"), Google("102");
        EnumMap(String code) {
            mapCode = code;
        }

        /**
         * Although private, this field is read directly by XGLocation, because an enclosing class
         * shares access with its nested types.
         */
        private String mapCode;
    }
}
