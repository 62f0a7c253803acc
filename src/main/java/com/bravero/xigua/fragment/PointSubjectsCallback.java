/*
 * Unpacks a marked-subjects response for the profile's photo list. It marks the profile as loaded,
 * decides whether more pages auto-load, updates the user's point count and returns the page to the
 * list loader.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.MarkSubjects;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

class PointSubjectsCallback extends ListRequestDelegate {

	final UserProfilePhotoLoader host;
	
	public PointSubjectsCallback(UserProfilePhotoLoader host,ListLoadStyle listLoadStyle, LoadCallback loadCallback) {
		super(listLoadStyle, loadCallback, true);
		this.host = host;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO result) {
		ArrayList<XGSubject> point_subjects = null;
		if(result.isSucceeded()){
			// Set on any successful response; isShowError returns it, so errors show only after
			// one load has succeeded.
			host.userProfile.firstLoad = true;
			MarkSubjects result_subjects = (MarkSubjects) result;
			
			if(result_subjects.point_subjects != null && result_subjects.point_subjects.size() != 0){
				// A page exactly as long as the page size turns auto-loading on. A shorter
				// non-empty page leaves the flag unchanged, and an empty or null page turns it
				// off. With page size 20: 20 items turns it on, 7 leaves it.
				if(result_subjects.point_subjects != null && result_subjects.point_subjects.size() ==  Integer.valueOf(host.userProfile.getPageSize())){
					host.userProfile.autoLoadTag = true;
				}
			}else {
				host.userProfile.autoLoadTag = false;
			}
			// When the total is 0 and the photo loader holds no items, the count is set to 0;
			// otherwise it takes the server's total.
			if(result_subjects.getTotalCount() ==0 && host.userProfile.photoLoader.getArray().size() ==0){
				host.userProfile.user.point_count = 0 ;
			}else{
				host.userProfile.user.point_count = result_subjects.getTotalCount() ;
			}
			point_subjects = result_subjects.point_subjects;
		}
		return point_subjects;
	}

	@Override
	public Fragment getFragment() {
		return host.userProfile;
	}

	@Override
	public boolean isShowError() {
		return host.userProfile.firstLoad;
	}

}
