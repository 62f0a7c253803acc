/*
 * Detail-screen adapter that presents one subject as two rows, both backed by the host's current
 * subject.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.SubjectAdapter2;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;

class SubjectDetailAdapter extends SubjectAdapter2 {

	final Detail host;
	
	SubjectDetailAdapter(Detail detail, FragmentBase fragment, ListDataManager DManager) {
		super(fragment, DManager);
		this.host = detail;
	}

	@Override
	public XGSubject getSubject(int index) {
		// The index is ignored, so every row gets the same subject.
		return host.subject;
	}

	@Override
	public int getCount() {
		// Two rows while a subject is present and not deleted, and zero otherwise, so a null or
		// deleted subject empties the list.
		return (host.subject != null && host.subject.isDeleted()) || host.subject == null ? 0 : 2;
	}

	@Override
	public Object getItem(int position) {
		return getSubject(position);
	}
}
