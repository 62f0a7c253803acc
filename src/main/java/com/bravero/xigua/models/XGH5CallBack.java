/*
 * Holds two plain strings, host and type, with no logic.
 */
package com.bravero.xigua.models;

public class XGH5CallBack extends XGData {
    public String host;
    public String type;
}
