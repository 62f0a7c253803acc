/*
 * Carries a single token string read from the "token" key.
 */
package com.bravero.xigua.http.dto;

public class Token extends BaseDTO {
	
	private static final long serialVersionUID = 240568336275797815L;

	public String token;

}
