package com.bravero.xigua.fragment;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGTag;

import java.util.List;

/**
 * Gson type token for a list of XGTag.
 * */
class LabelSearchTagListType 
		extends TypeToken<List<XGTag>> {
	
	/** Declaration of external variables. */
	final LabelSearchFragment labelSearchFragment;
	
	/**
	 * Gson reads List<XGTag> from the generic superclass of this subclass.
	 */
	LabelSearchTagListType(final LabelSearchFragment labelSearchFragment) {
		
		this.labelSearchFragment = labelSearchFragment;
	}
}
