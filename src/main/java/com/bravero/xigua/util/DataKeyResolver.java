/*
 * Supplies the default merge key for XGData items. An unregistered friend gives its inviteId, and
 * an XGUserWithSubjects gives its nested user's id, or its own id when user is null. Any other
 * item gives its own id.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUserWithSubjects;

final class DataKeyResolver implements DataKeyProvider<XGData> {

	@Override
	public String getKeyForData(XGData data) {
		return getInviteKey(data);
	}
	
	public String getInviteKey(XGData data) {
		String key;
		
		if (data instanceof XGUnregisteredFriend) {
    		key = ((XGUnregisteredFriend) data).inviteId;
		} else if (data instanceof XGUserWithSubjects) {
			XGUserWithSubjects dataWithSubject = (XGUserWithSubjects) data;
			key = dataWithSubject.user != null ? dataWithSubject.user.id : data.id;
		} else {
			key = data.id;
		}
		
		return key; 
	}
	
}
