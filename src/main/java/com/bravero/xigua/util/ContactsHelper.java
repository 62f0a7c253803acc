/*
 * Reads the device address book and turns it into invite candidates. getPhoneContacts groups phone
 * rows by contact ID into XGContact objects. getUnregisteredFriends takes contacts from InviteApis
 * and keeps those with a name. It uses the first phone number as the invite key and adds a
 * toneless pinyin spelling of the name.
 */
package com.bravero.xigua.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGContact;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.api.InviteApis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsHelper {

	public static Map<String, XGContact> getPhoneContacts() {
		ContentResolver resolver = XGApplication.getInstance().getContentResolver();
		
		// 联系人电话号码的Uri
		Uri uri = Phone.CONTENT_URI;     
		// 指定获取display_name、number和contact_id三列数据
		String[] projection = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID};
		// Each row holds one phone number, so a contact with several numbers yields several rows
		// that share CONTACT_ID.
		Cursor cursor = resolver.query(uri, projection, null, null, null);
		Map<String, XGContact> contactList = new HashMap<String, XGContact>();
		// Any exception ends the scan and returns what was collected so far; a null cursor gives
		// an empty map.
		try {
		    if(cursor != null){
		        while (cursor.moveToNext()) {
		            final String phoneNum = cursor.getString(1);
		            if (TextUtils.isEmpty(phoneNum)) {
		                continue;
		            }
		            // Rows are merged by contact ID. The first row supplies the display name,
		            // stored in lastName with firstName empty, and every row appends its number.
		            String key = Long.valueOf(cursor.getLong(2)).toString();
		            
		            XGContact contact = contactList.get(key); 
		            if (contact == null) {
		                contact = new XGContact();
		                contact.id = key;
		                contact.lastName = cursor.getString(0);
		                contact.firstName = "";
		                contactList.put(contact.id, contact);
		            }
		            
		            contact.phoneNumbers.add(phoneNum);
		        }
		        
		        cursor.close();
		    }
		} catch (Exception e) {
		}
		
		return contactList;
	}
	
	public static ArrayList<XGUnregisteredFriend> getUnregisteredFriends() {
		Map<String, XGContact> mapContacts = InviteApis.getContacts(); 
		
		// Null from InviteApis is passed on as null, not as an empty list.
		if (mapContacts == null)
			return null;

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        
        ArrayList<XGUnregisteredFriend> friends = new ArrayList<XGUnregisteredFriend>();
        XGUnregisteredFriend friend;
        
        for (XGContact contact : mapContacts.values()) {
            friend = new XGUnregisteredFriend();
        	friend.alias = contact.firstName + contact.lastName;
        	
        	if (TextUtils.isEmpty(friend.alias)) {
            	continue;
            }
        	
        	// DataKeyResolver uses this number as the merge key for unregistered friends; contacts
        	// without a number get an empty key.
        	friend.inviteId = contact.phoneNumbers.size() > 0 ? contact.phoneNumbers.get(0) : "";
        	
        	StringBuffer pinyinNameBuff = new StringBuffer();
        	int length = friend.alias.length();
        	// Takes the first reading of each character, so 张三 becomes zhangsan; characters with
        	// no reading add nothing.
        	for (int i = 0; i < length; i++) {
        		char _char = friend.alias.charAt(i);
    			String[] pinyins;
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(_char, format);
					if (pinyins != null && pinyins.length > 0)
	                    pinyinNameBuff.append(pinyins[0]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
        	}
        	
        	friend.pinyin = pinyinNameBuff.toString();
        	
        	friends.add(friend);
        }
        
        return friends;
	}

}
