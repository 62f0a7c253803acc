/*
 * Chooses whether merged items go before or after existing ones.
 */
package com.bravero.xigua.util;

public enum InsertPosition {

	HEAD,
	TAIL;
	
}
