/*
 * Unpacks one page of a user's posts for the profile. It marks the profile as loaded, decides
 * whether more pages auto-load and returns the subjects to the loader.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

class UserPostsCallback extends ListRequestDelegate {
	final UserPostsLoader host;
	
	public UserPostsCallback(UserPostsLoader host, ListLoadStyle listLoadStyle, LoadCallback loadCallback) {
		super(listLoadStyle, loadCallback, true);
		this.host = host;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO result) {
		ArrayList<XGSubject> subjectsList = null;
		if(result.isSucceeded()){
			// host.host is the profile fragment behind the loader; isShowError returns this flag,
			// so errors show only after a successful load.
			host.host.firstLoad = true;
			Subjects subs = (Subjects)result;
			if(subs.subjects != null && subs.subjects.size() != 0){
				// A page exactly as long as the page size switches auto-loading on. A shorter
				// non-empty page leaves it unchanged, and an empty or null page switches it off.
				// With page size 20: 20 items on, 5 unchanged, 0 off.
				if(subs.subjects != null && subs.subjects.size() ==  Integer.valueOf(host.host.getPageSize())){
					host.host.autoLoadSmallPic = true;
				}
			}else {
				host.host.autoLoadSmallPic = false;
			}
			subjectsList = subs.subjects;
		}
		return subjectsList;
	}

	@Override
	public Fragment getFragment() {
		return host.host;
	}

	@Override
	public boolean isShowError() {
		return host.host.firstLoad;
	}
}
