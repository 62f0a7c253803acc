/*
 * Turns a Google Places nearby-search reply into one location for the finder's stored callback.
 * Status "OK" reports the first parsed place. Any other status, or a transport failure, reports
 * failure.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.GoogleLocationResults;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

import java.util.List;

class GoogleLocationCallback extends ApiBaseDelegate {
    final GoogleLocationFinder owner;

    GoogleLocationCallback(GoogleLocationFinder owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestComplete(BaseDTO result) {
        GoogleLocationResults gl = (GoogleLocationResults) result;
        if(gl.status.equals("OK")){
            List<XGLocation> locations = XGLocation.parseGoogleLocationsToXGLocations(gl);
            // Only the first parsed location is passed on; the rest of the list is dropped.
            owner.callback.onLocationFound(locations.get(0));
        } else{
            owner.callback.onLocationFailed();
            if (gl.status.equals("ZERO_RESULTS")) {

            } else if (gl.status.equals("OVER_QUERY_LIMIT")) {

            } else if (gl.status.equals("INVALID_REQUEST")) {

            }
        }
    }

    @Override
    public void onRequestFailure(Throwable error) {
        super.onRequestFailure(error);
        owner.callback.onLocationFailed();
    }
}
