/*
 * Wraps a single event read from the "event" key.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGEvent;

public class XiguaEvent extends BaseDTO {
	
	private static final long serialVersionUID = -6410951391405292984L;
	
	public XGEvent event;

}
