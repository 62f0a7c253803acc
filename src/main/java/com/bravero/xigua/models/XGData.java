package com.bravero.xigua.models;

import java.io.Serializable;

/**
 * Base for the models, with a string id and Serializable support. Its no-op hook is overridden by
 * subclasses that route their references through EntityPool.
 */
public class XGData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;


	public void updatePoolData(){}
}
