/*
 * Holds a delivery address whose province, city and district are given either as XGArea objects or
 * as ids. getIntactAddress joins them into one string, using each area object's name when it has
 * one and otherwise looking the id up through AreaApis, then appends the street address.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.api.AreaApis;

public class XGAddress extends XGData {

    private static final long serialVersionUID = 2356729874583337064L;

    public String name;

    public String postcode;

    public String address;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("default")
    public boolean isDefault;

    @SerializedName("city_id")
    public String cityId;
    @SerializedName("province_id")
    public String provinceId;
    @SerializedName("district_id")
    public String districtId;

    public XGArea city;
    public XGArea province;
    public XGArea district;

    /**
     * 拼完整的地址
     */
    public final String getIntactAddress() {
        StringBuffer stringBuffer = new StringBuffer();
        if (province != null && !TextUtils.isEmpty(province.name)) {
            stringBuffer.append(province.name);
        } else {
            // The province name is appended only when the lookup finds one.
            if (provinceId != null) {
                String provinceName = AreaApis.findAreaNameById(provinceId);
                if (provinceName != null) {
                    stringBuffer.append(provinceName);
                }
            }
        }

        if (city != null && !TextUtils.isEmpty(city.name)) {
            stringBuffer.append(city.name);
        } else {
            // A null id or an id of "0" counts as no city and is skipped.
            if (cityId != null && !cityId.equals("0")) {
                stringBuffer.append(AreaApis.findAreaNameById(cityId));
            }
        }

        if (district != null && !TextUtils.isEmpty(district.name)) {
            stringBuffer.append(district.name);
        } else {
            if (districtId != null && !districtId.equals("0")) {
                stringBuffer.append(AreaApis.findAreaNameById(districtId));
            }
        }

        // A null or empty street address adds nothing.
        if (!TextUtils.isEmpty(address)) {
            stringBuffer.append(address);
        }

        return stringBuffer.toString();

    }
}
