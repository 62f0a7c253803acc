/*
 * The two states of the login screen: signing in and registering.
 */
package com.bravero.xigua.activity;

enum LoginMode {
	Login,
	Register
}
