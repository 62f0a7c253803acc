/*
 * A contact read from JSON, with a first name, a last name and a list of phone numbers.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class XGContact extends XGData {

	private static final long serialVersionUID = -5012108206416824809L;

	@SerializedName("firstname")
	public String firstName;

	@SerializedName("lastname")
	public String lastName;

	/**
	 * Starts as an empty list, so a contact created in code holds a list rather than null.
	 */
	@SerializedName("phone_numbers")
	public ArrayList<String> phoneNumbers = new ArrayList<String>();
}
