/*
 * Copies one file into another through NIO channels, closing each stream and channel even when the
 * copy fails.
 */
package com.bravero.xigua.pool;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	private static final void closeQuietly(Closeable closeable) {
	    try {
	        if (closeable != null) {
	            closeable.close();
	        }
	    } catch (IOException ioe) {
	        // ignore
	    }
	}
	
	/**
	 * The whole source is transferred from offset 0. An IOException is printed and swallowed, so
	 * callers get no sign of failure, and dst may be left created or partial.
	 */
	public static void copyFile(File src, File dst) {
	    FileInputStream inStream = null;
	    FileOutputStream outStream = null;
	    FileChannel inChannel = null;
	    FileChannel outChannel = null;
	    try {
	        inStream = new FileInputStream(src);
	        outStream = new FileOutputStream(dst);
	        inChannel = inStream.getChannel();
	        outChannel = outStream.getChannel();
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } finally {
	    	closeQuietly(inStream);
	    	closeQuietly(inChannel);
	    	closeQuietly(outStream);
	    	closeQuietly(outChannel);
	    }
	}
}
