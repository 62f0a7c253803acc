/*
 * A single callback taking a numeric event id and an untyped payload, returning an int.
 */
package com.arcsoft.videoeditor.util;

public interface IBase {
	int onNotify(int iID, Object oparam);
	
}
