/*
 * Image-quality setting; fromValue maps 1 to High, 2 to Low, and anything else to Smart.
 */
package com.bravero.xigua.util;

public enum ImageQuality {
    Smart, High, Low;
    public static ImageQuality fromValue(int value) {
        switch(value) {
            case 1:
                return ImageQuality.High;
            case 2:
                return ImageQuality.Low;
            default:
                return ImageQuality.Smart;
        }
    }
}
