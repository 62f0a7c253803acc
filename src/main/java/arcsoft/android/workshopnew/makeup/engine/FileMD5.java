/*
 * Computes MD5 hex strings for files and byte arrays with one static MessageDigest created in the
 * static initializer. Each public method resets that shared digest, feeds it data, then turns the
 * 16-byte result into 32 lowercase hex characters through bufferToHex and appendHexPair. Because
 * the digest is shared state, calls must not overlap in time.
 */
package arcsoft.android.workshopnew.makeup.engine;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {
	private static final String TAG = "FileMD5";
	protected static MessageDigest messageDigest;
	protected static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Masking keeps only the wanted nibble, so negative bytes also work: 0xA5 gives index 0xA and
	 * then 0x5, which appends "a5".
	 */
	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		char c = hexDigits[(bt & 0xf0) >> 4];
		char c1 = hexDigits[bt & 0xf];
		stringbuffer.append(c);
		stringbuffer.append(c1);
	}

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	/**
	 * Converts n bytes starting at index m, and sizes the buffer for two characters per byte.
	 */
	private static String bufferToHex(byte bytes[], int m, int n) {
		StringBuffer stringbuffer = new StringBuffer(2 * n);
		int k = m + n;
		for (int l = m; l < k; l++)
			appendHexPair(bytes[l], stringbuffer);
		return stringbuffer.toString();
	}

	public static String getFileMD5(File file) throws IOException {
		messageDigest.reset();
		FileInputStream in = new FileInputStream(file);
		FileChannel ch = in.getChannel();
		// Maps the whole file read-only, file.length() bytes from offset 0, so a single update
		// call digests all of it.
		MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY,
				0, file.length());
		messageDigest.update(byteBuffer);
		try {
			in.close();
		} catch (Throwable t) {
		}
		String md5 = bufferToHex(messageDigest.digest());
		return md5;
	}

	public static String getFileMD5(String filePath) throws IOException {
		messageDigest.reset();
		File file = new File(filePath);
		String md5 = getFileMD5(file);
		return md5;
	}

	/**
	 * Reads the file in 8 KB chunks instead of mapping it. If opening or reading fails, the stack
	 * trace is printed and null is returned.
	 */
	public static String getLargeFileMD5(File file) {
		messageDigest.reset();
		FileInputStream in = null;
		byte buf[] = new byte[8192];
		int len;
		String md5 = null;
		try {
			in = new FileInputStream(file);
			while ((len = in.read(buf)) != -1)
				messageDigest.update(buf, 0, len);
			md5 = bufferToHex(messageDigest.digest());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Throwable t) {
			}
		}
		return md5;
	}

	public static String getMD5(byte bytes[]) {
		messageDigest.reset();
		messageDigest.update(bytes);
		byte digest[] = messageDigest.digest();
		String md5 = bufferToHex(digest);
		return md5;
	}

	static {
		messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MessageDigest init failed");
			e.printStackTrace();
		}
	}
}
