/*
 * Sends place queries through HttpApiBase.sendRequest. One is a search by name and/or coordinates
 * with paging, parsed as Location. The other looks up the place subjects of one user, parsed as
 * POIUserSubjects. Both read the caller's arguments only when the builder is asked for its params,
 * so the argument objects must not change until then.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Location;
import com.bravero.xigua.http.dto.POIUserSubjects;

/**
 * Places (POI): searching places by name or by coordinates, and the places a user has published
 * subjects at.
 */
public class LBSApis extends HttpApiBase {
    private LBSApis() {
    }

    /**
     * A search by name (searchName) or, without one, by coordinates. count is the page size and
     * page_Num the page wanted.
     */
    public static class RequestPOIParam {
        /**
         * A null name is left out of the request. Setting both a name and coordinates sends both.
         */
        public String searchName;
        public String latitude;
        public String longitude;
        public int count;
        public int page_Num;
    }

    public static void searchPOIInfo(final RequestPOIParam param, final RequestDelegate delegate) {
        sendRequest(CommandName.REQUEST_POI_COMMAND, new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                if (param.searchName != null) {
                    params.a("name", param.searchName);
                }
                // Coordinates are sent only as a pair, so a latitude given without a longitude, or
                // the other way round, is dropped.
                if (param.latitude != null && param.longitude != null) {
                    params.a("latitude", param.latitude);
                    params.a("longitude", param.longitude);
                }
                // Count and page are always sent, as decimal strings. Unset fields go out as "0";
                // count 20 with page_Num 2 sends "20" and "2".
                params.a("count", String.valueOf(param.count));
                params.a("page", String.valueOf(param.page_Num));
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Location.class;
            }
        }, delegate);
    }

    public static void requestUserPublishedPOISubjects(final String userId, final RequestDelegate delegate) {
        sendRequest(CommandName.USER_PUBLISHED_POI_SUBJECTS_COMMAND, new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                // The user id is sent as given, without a null check.
                params.a("user_id", userId);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return POIUserSubjects.class;
            }
        }, delegate);
    }
}
