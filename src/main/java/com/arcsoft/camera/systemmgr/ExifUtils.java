/*
 * Writes EXIF metadata into image files through MExif: each write path opens the file, calls init,
 * sets make, model and software from the device and EXIF_SOFTWARE, adds orientation, GPS,
 * thumbnail or comment fields, then calls apply to save. The degree-only addExif can request a
 * location from the camera manager when the GPS setting is on, and copyExif carries orientation
 * and GPS fields from one file to another. Helpers turn degrees into EXIF orientation codes,
 * coordinates into rational pairs and strings into zero-terminated byte arrays.
 */
package com.arcsoft.camera.systemmgr;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcCamera;

import evmetia.utils.MBitmap;
import evmetia.utils.MExif;
import evmetia.utils.MStream;

public class ExifUtils {
    private static final String EXIF_SOFTWARE = "ArcSoft Camera Version 5.0";

    /**
     * Optional metadata for addExif(String, ExifInfo); null members are skipped. rotation is in
     * degrees, and its default 1 maps to orientation 1 just as 0 would.
     */
    public static class ExifInfo {
        public LocationMgr.MLocationInfo locationInfo;
        public MBitmap thumbnail;
        public int rotation;
        public int scene;
        public String userComment;

        public ExifInfo() {
            locationInfo = null;
            thumbnail = null;
            rotation = 1;
            scene = 0;
            userComment = null;
        }
    }

    /**
     * Writes EXIF with the given rotation and, when the GPS location setting equals 1, a location
     * that the camera manager is asked to fill via onNotify before the write; flag is set to 0
     * before that request.
     */
    public static void addExif(String filePath, int degree) {
        ExifInfo exifInfo = new ExifInfo();
        exifInfo.rotation = degree;
        if(ArcCamera.instance != null && ArcCamera.instance.getConfigMgr() != null && 1 == (Integer)ArcCamera.instance.getConfigMgr().getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value) {
            exifInfo.locationInfo = new LocationMgr.MLocationInfo();
            exifInfo.locationInfo.flag = 0;
            if(ArcCamera.instance.getCameraManager() != null)
                ArcCamera.instance.getCameraManager().onNotify(UIGlobalDef.CAMAPP_NOTIFY_LOCATION_GETDATA, exifInfo.locationInfo);
        }
        addExif(filePath, exifInfo);
    }

    /**
     * Writes the same base fields plus caller-supplied GPS reference bytes and coordinate arrays,
     * passed through unchanged.
     */
    public static void addExif(String filePath, int degree, byte[] latRef, int[] latitude, byte[] longRef, int[] longitude) {

        MExif exif = new MExif(filePath);
        exif.init();
        // 271 make, 272 model, 305 software, 274 orientation
        exif.setFieldData(271, getByteEx(android.os.Build.MANUFACTURER));
        exif.setFieldData(272, getByteEx(android.os.Build.MODEL));
        exif.setFieldData(305, getByteEx(EXIF_SOFTWARE));
        exif.setFieldData(274, getExifOrientation(degree));
        // GPS latitude ref, latitude, longitude ref, longitude
        exif.setFieldData(1, latRef);
        exif.setFieldData(2, latitude);
        exif.setFieldData(3, longRef);
        exif.setFieldData(4, longitude);
        exif.apply();
    }

    /**
     * Make, model and software are written in every case; orientation only when exifInfo is
     * non-null, and thumbnail, location and comment only when that member is also set.
     */
    public static void addExif(String filePath, ExifInfo exifInfo) {

        MExif exif = new MExif(filePath);
        exif.init();
        exif.setFieldData(271, getByteEx(android.os.Build.MANUFACTURER));
        exif.setFieldData(272, getByteEx(android.os.Build.MODEL));
        exif.setFieldData(305, getByteEx(EXIF_SOFTWARE));

        if( exifInfo != null ) {
            exif.setFieldData(274, getExifOrientation(exifInfo.rotation));
            if (exifInfo.thumbnail != null) {
                // The thumbnail is stored as the bytes produced by encodeJpg.
                exif.setFieldData(-65292, encodeJpg(exifInfo.thumbnail));
            }
            if (exifInfo.locationInfo != null) {
                setLocationInfo(exif, exifInfo.locationInfo);
            }
            if (exifInfo.userComment != null) {
                // The comment is written zero-terminated by getByteEx under tag 37510.
                exif.setFieldData(37510, getByteEx(exifInfo.userComment));
            }
        }
        exif.apply();
    }

    /**
     * Refreshes make, model and software on dst, then takes only orientation and GPS fields 1 to 4
     * from src.
     */
    public static void copyExif(String dst, String src) {

        MExif dstExif = new MExif(dst);
        MExif srcExif = new MExif(src);
        dstExif.init();

        dstExif.setFieldData(271, getByteEx(android.os.Build.MANUFACTURER));
        dstExif.setFieldData(272, getByteEx(android.os.Build.MODEL));
        dstExif.setFieldData(305, getByteEx(EXIF_SOFTWARE));

        if( srcExif != null ) {
            dstExif.setFieldData(274, srcExif.getFieldData(274));
            dstExif.setFieldData(1, srcExif.getFieldData(1));
            dstExif.setFieldData(2, srcExif.getFieldData(2));
            dstExif.setFieldData(3, srcExif.getFieldData(3));
            dstExif.setFieldData(4, srcExif.getFieldData(4));
        }
        dstExif.apply();
    }

    /**
     * Serializes an MBitmap into a byte array by saving it into an in-memory MStream, rewinding,
     * and reading the whole stream back; the rewind before reading makes the read start at the
     * first written byte.
     */
    private static byte[] encodeJpg(MBitmap bitmap) {
        byte[] buffer = null;
        MStream stream = new MStream();
        stream.open((byte[]) null);
        stream.seek(0, 0);
        bitmap.save(2, stream, 90);
        stream.seek(0, 0);
        buffer = new byte[stream.getSize()];
        stream.read(buffer, buffer.length);
        stream.close();
        return buffer;
    }

    /**
     * Splits a non-negative coordinate into three numerator/denominator pairs: whole part over 1,
     * whole part of the remaining fraction times 60 over 1, and the next fraction times 60 kept to
     * hundredths over 100. For 10.5625 this gives {10,1, 33,1, 4500,100}; each step truncates
     * rather than rounds.
     */
    private static int[] formatTude(double aTude) {
        int[] values = new int[3 * 2];

        values[0] = (int) aTude;
        values[1] = 1;
        double temp = (aTude - values[0]) * 60;
        values[2] = (int) temp;
        values[3] = 1;
        temp = (temp - values[2]) * 60;
        values[4] = (int) (temp * 100);
        values[5] = 100;

        return values;
    }

    /**
     * Encodes with the platform default charset and appends one zero byte, so "abc" becomes 4
     * bytes ending in 0.
     */
    private static byte[] getByteEx(String src) {
        byte[] dest = src.getBytes();
        byte[] destTemp = new byte[dest.length + 1];
        System.arraycopy(dest, 0, destTemp, 0, dest.length);
        return destTemp;
    }

    /**
     * Maps 0, 90, 180 and 270 degrees to 1, 6, 3 and 8; any other value, including negative or
     * unnormalized angles such as 360, falls back to 1.
     */
    private static int getExifOrientation(int degrees) {
        int orientation = 1;
        switch (degrees) {
            case 0:
                orientation = 1;
                break;
            case 90:
                orientation = 6;
                break;
            case 180:
                orientation = 3;
                break;
            case 270:
                orientation = 8;
                break;
            default:
                break;
        }
        return orientation;
    }
    /**
     * Writes hemisphere reference bytes and absolute coordinate values; a value above zero picks
     * the first reference byte, zero or below picks the second.
     */
    private static void setLocationInfo(MExif aExif, LocationMgr.MLocationInfo aLocInfo) {
        byte[] buffer = new byte[1];
        buffer[0] = (byte) ((aLocInfo.latitude > 0) ? 78 : 83);
        aExif.setFieldData(1, buffer);
        aExif.setFieldData(2, formatTude(Math.abs(aLocInfo.latitude)));

        buffer[0] = (byte) ((aLocInfo.longitude > 0) ? 69 : 87);
        aExif.setFieldData(3, buffer);
        aExif.setFieldData(4, formatTude(Math.abs(aLocInfo.longitude)));
    }
}
