/*
 * Holds the face, size and color read from one font tag; setAttribute matches names
 * case-insensitively and ignores any other name.
 */
package com.bravero.xigua.util;

class FontAttributes {

    public String color;
    public String size;
    public String face;

    public void setAttribute(String attr,String value){
        if("face".equalsIgnoreCase(attr)){
            face=value;
        }else if("size".equalsIgnoreCase(attr)){
            size=value;
        }else if("color".equalsIgnoreCase(attr)){
            color=value;
        }
    }
}
