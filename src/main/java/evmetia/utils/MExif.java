package evmetia.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes the EXIF fields of a JPEG file or stream, by EXIF tag number. init() reads the target's own
 * fields, init(src) takes them from another stream instead; setFieldData changes them; apply() writes them into
 * the target. The fields are read and written through android.media.ExifInterface, except that apply() writes the
 * thumbnail into IFD1 itself. Two fields have no EXIF tag number: FIELD_THUMBNAIL (the thumbnail JPEG, byte[]) and
 * FIELD_THUMBNAIL_SIZE (its width and height, 8 bytes, little-endian).
 */
public class MExif {
    public static final int FIELD_THUMBNAIL = -65292;
    public static final int FIELD_THUMBNAIL_SIZE = -65293;

    private static final Map<Integer, String> TAGS = new LinkedHashMap<Integer, String>();
    static {
        TAGS.put(1, ExifInterface.TAG_GPS_LATITUDE_REF);
        TAGS.put(2, ExifInterface.TAG_GPS_LATITUDE);
        TAGS.put(3, ExifInterface.TAG_GPS_LONGITUDE_REF);
        TAGS.put(4, ExifInterface.TAG_GPS_LONGITUDE);
        TAGS.put(271, ExifInterface.TAG_MAKE);
        TAGS.put(272, ExifInterface.TAG_MODEL);
        TAGS.put(274, ExifInterface.TAG_ORIENTATION);
        TAGS.put(305, ExifInterface.TAG_SOFTWARE);
        TAGS.put(306, ExifInterface.TAG_DATETIME);
        TAGS.put(36867, ExifInterface.TAG_DATETIME_ORIGINAL);
        TAGS.put(37510, ExifInterface.TAG_USER_COMMENT);
    }

    private final String mPath;
    private final MStream mStream;
    private final Map<Integer, Object> mFields = new LinkedHashMap<Integer, Object>();
    private boolean mInited;

    public MExif(String path) {
        mPath = path;
        mStream = null;
    }

    public MExif(MStream stream) {
        mPath = null;
        mStream = stream;
    }

    /** Reads the target's fields; false when it holds no JPEG. */
    public boolean init() {
        byte[] data = targetBytes();
        mInited = data != null && MImgFileInfo.formatOf(data) == MImgFileInfo.AM_JPEG && readFields(data);
        return mInited;
    }

    /** Takes the fields of the JPEG in src, to be written into the target by apply(); false when src holds none. */
    public boolean init(MStream src) {
        byte[] target = targetBytes();
        byte[] data = src == null || !src.isOpened() ? null : src.toByteArray();
        mInited = target != null && MImgFileInfo.formatOf(target) == MImgFileInfo.AM_JPEG && data != null
                && MImgFileInfo.formatOf(data) == MImgFileInfo.AM_JPEG && readFields(data);
        return mInited;
    }

    /** The field's value: byte[] for text and byte fields, int[] numerator/denominator pairs, Integer; or null. */
    public Object getFieldData(int field) {
        if (!mInited && !init()) {
            return null;
        }
        return mFields.get(field);
    }

    /** Sets a field (null removes it); 0, or 1 for a field this class can't hold. */
    public int setFieldData(int field, Object data) {
        if (field != FIELD_THUMBNAIL && field != FIELD_THUMBNAIL_SIZE && !TAGS.containsKey(field)) {
            return 1;
        }
        if (data == null) {
            mFields.remove(field);
        } else {
            mFields.put(field, data);
        }
        return 0;
    }

    /** Writes the fields into the target; 0, or non-zero when it was not initialised or can't be written. */
    public int apply() {
        if (!mInited) {
            return 5;
        }
        byte[] data = targetBytes();
        if (data == null) {
            return 3;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("mexif", ".jpg");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            ExifInterface exif = new ExifInterface(tmp.getAbsolutePath());
            for (Map.Entry<Integer, String> e : TAGS.entrySet()) {
                Object v = mFields.get(e.getKey());
                exif.setAttribute(e.getValue(), v == null ? null : toText(e.getKey(), v));
            }
            exif.saveAttributes();
            byte[] result = withThumbnail(MStream.readAll(tmp), (byte[]) mFields.get(FIELD_THUMBNAIL));
            if (result == null) {
                return 2;
            }
            if (mStream != null) {
                mStream.setContent(result);
            } else {
                FileOutputStream fo = new FileOutputStream(mPath);
                try {
                    fo.write(result);
                } finally {
                    fo.close();
                }
            }
            return 0;
        } catch (IOException e) {
            return 2;
        } catch (RuntimeException e) {
            return 2;
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    /**
     * The JPEG with its APP1 Exif block's IFD1 holding exactly the thumbnail (null: no IFD1); null when a thumbnail
     * can't be written (no APP1 Exif block, or the segment would outgrow 65535 bytes). ExifInterface writes IFD1 and
     * its thumbnail last in the block, so they are cut off there and the new ones appended.
     */
    private static byte[] withThumbnail(byte[] jpg, byte[] thumb) {
        int app1 = 2;
        while (app1 + 10 > jpg.length || jpg[app1] != (byte) 0xFF || jpg[app1 + 1] != (byte) 0xE1
                || !new String(jpg, app1 + 4, 6, StandardCharsets.ISO_8859_1).equals("Exif\0\0")) {
            if (app1 + 10 > jpg.length || jpg[app1] != (byte) 0xFF || jpg[app1 + 1] == (byte) 0xDA) {
                return thumb == null ? jpg : null;
            }
            app1 += 2 + (((jpg[app1 + 2] & 0xFF) << 8) | (jpg[app1 + 3] & 0xFF));
        }
        int tiff = app1 + 10;
        int tiffEnd = app1 + 2 + (((jpg[app1 + 2] & 0xFF) << 8) | (jpg[app1 + 3] & 0xFF));
        ByteBuffer in = ByteBuffer.wrap(jpg, tiff, tiffEnd - tiff).slice()
                .order(jpg[tiff] == 'M' ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        int next = in.getInt(4) + 2 + 12 * (in.getShort(in.getInt(4)) & 0xFFFF);
        int ifd1 = in.getInt(next) > 0 && in.getInt(next) < in.limit() ? in.getInt(next) : in.limit();
        ByteBuffer out = ByteBuffer.allocate(ifd1 + (thumb == null ? 0 : 42 + thumb.length)).order(in.order());
        out.put(jpg, tiff, ifd1).putInt(next, thumb == null ? 0 : ifd1);
        if (thumb != null) {
            out.putShort((short) 3).putShort((short) 0x0103).putShort((short) 3).putInt(1).putShort((short) 6)
                    .putShort((short) 0).putShort((short) 0x0201).putShort((short) 4).putInt(1).putInt(ifd1 + 42)
                    .putShort((short) 0x0202).putShort((short) 4).putInt(1).putInt(thumb.length).putInt(0).put(thumb);
        }
        if (out.capacity() + 8 > 65535) {
            return null;
        }
        byte[] result = new byte[jpg.length - (tiffEnd - tiff) + out.capacity()];
        System.arraycopy(jpg, 0, result, 0, tiff);
        System.arraycopy(out.array(), 0, result, tiff, out.capacity());
        System.arraycopy(jpg, tiffEnd, result, tiff + out.capacity(), jpg.length - tiffEnd);
        result[app1 + 2] = (byte) ((out.capacity() + 8) >> 8);
        result[app1 + 3] = (byte) (out.capacity() + 8);
        return result;
    }

    private byte[] targetBytes() {
        if (mStream != null) {
            return mStream.isOpened() ? mStream.toByteArray() : null;
        }
        if (mPath == null || !new File(mPath).isFile()) {
            return null;
        }
        try {
            return MStream.readAll(new File(mPath));
        } catch (IOException e) {
            return null;
        }
    }

    private boolean readFields(byte[] data) {
        mFields.clear();
        try {
            ExifInterface exif = new ExifInterface(new java.io.ByteArrayInputStream(data));
            for (Map.Entry<Integer, String> e : TAGS.entrySet()) {
                String v = exif.getAttribute(e.getValue());
                if (v != null) {
                    mFields.put(e.getKey(), fromText(e.getKey(), v));
                }
            }
            byte[] thumb = exif.getThumbnailBytes();
            if (thumb != null) {
                mFields.put(FIELD_THUMBNAIL, thumb);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(thumb, 0, thumb.length, o);
                if (o.outWidth > 0 && o.outHeight > 0) {
                    mFields.put(FIELD_THUMBNAIL_SIZE, littleEndian(o.outWidth, o.outHeight));
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static byte[] littleEndian(int x, int y) {
        return new byte[] { (byte) x, (byte) (x >> 8), (byte) (x >> 16), (byte) (x >> 24), (byte) y, (byte) (y >> 8),
                (byte) (y >> 16), (byte) (y >> 24) };
    }

    /** ExifInterface text of a field value: rationals as "n/d,n/d,...", numbers as digits, bytes as text. */
    static String toText(int field, Object v) {
        if (v instanceof int[]) {
            int[] a = (int[]) v;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + 1 < a.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(a[i]).append('/').append(a[i + 1]);
            }
            return sb.toString();
        }
        if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            int n = 0;
            while (n < b.length && b[n] != 0) {
                n++;
            }
            return new String(b, 0, n, StandardCharsets.UTF_8);
        }
        return String.valueOf(v);
    }

    static Object fromText(int field, String v) {
        if (field == 274) {
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return Integer.valueOf(1);
            }
        }
        if (field == 2 || field == 4) {
            String[] parts = v.split(",");
            int[] a = new int[parts.length * 2];
            for (int i = 0; i < parts.length; i++) {
                String[] nd = parts[i].trim().split("/");
                try {
                    a[2 * i] = (int) Long.parseLong(nd[0].trim());
                    a[2 * i + 1] = nd.length > 1 ? (int) Long.parseLong(nd[1].trim()) : 1;
                } catch (NumberFormatException e) {
                    a[2 * i + 1] = 1;
                }
            }
            return a;
        }
        byte[] s = v.getBytes(StandardCharsets.UTF_8);
        byte[] z = new byte[s.length + 1];
        System.arraycopy(s, 0, z, 0, s.length);
        return z;
    }
}
