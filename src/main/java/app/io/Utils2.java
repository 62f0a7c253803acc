/*
 * Static helpers for file names, paths, logging and abort detection. Logging goes through
 * logMessage, which deleteDirectory, isFileExist and HttpHelper call, and the shared logEnabled
 * flag switches it on or off.
 */
package app.io;

import android.util.Log;

import java.io.File;

public class Utils2 {
	
    public static String getFileExtension(String fileName) {
        int index;
        String extension = null;
        if (fileName != null) {
            index = fileName.lastIndexOf('.');
            // Needs a dot with at least one character after it, and keeps the dot. "clip.mp4"
            // gives ".mp4", while "clip." and "clip" both give null.
            if (index >= 0 && index <= fileName.length()-2) {
                extension = fileName.substring(index);
            }
        }
        return extension;
    }
    
    public static String getFileName(String url) {
        String sourceIp = null;
        if (url != null && url.length() != 0 ){
            int mid = url.lastIndexOf('/');
            // Returns the text after the last '/', so "a/b/song.mp3" gives "song.mp3". A trailing
            // '/' gives null, and a string with no '/' is returned whole.
            if (mid >= 0 && mid + 1 < url.length())
            sourceIp = url.substring(mid + 1);
        }
        return sourceIp;
    }
    
	public static boolean logEnabled = true;
	
	public static void logMessage(String tag, String content) {
		if (logEnabled) {
			// Every message is logged at error priority.
			Log.e(tag, content);
		}
	}
	
	public static boolean deleteDirectory(File dir) {
		Utils2.logMessage("Utils", "deleteDirectory " + dir);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// When listFiles returns null, the method returns true without deleting dir itself.
			if (files == null)
				return true;
			// Subdirectories are emptied recursively, and the results of the nested deletes are
			// ignored. The return value therefore reflects only whether dir itself was removed,
			// and that fails if anything inside was left. A missing dir gives false.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (dir.delete());
	}

	/**
	 * A null name returns false without touching the file system.
	 */
	public static boolean isFileExist(String strFullName) {
		boolean bRet = false;
		if (strFullName != null) {
			File file = new File(strFullName);
			if (file != null && file.exists()) {
				Utils2.logMessage("Utils", "isFileExist true, " + strFullName);
				bRet = true;
			} else {
				Utils2.logMessage("Utils", "isFileExist false, " + strFullName);
			}
		}

		return bRet;
	}

	/**
	 * Places the file in a "temp" folder beside it, creating that folder if needed, so
	 * "/data/v/a.mp4" gives "/data/v/temp/a.mp4". filePath must not be null.
	 */
	public static String getTempPath(String filePath) {
		int index = filePath.lastIndexOf(File.separator);
		// An empty path, or a path ending in the separator, returns an empty string. A path with
		// no separator gets a relative "temp" folder.
		if (index >= filePath.length() - 1)
			return "";
		String pathHeader = filePath.substring(0, index + 1);
		String fileName = filePath.substring(index + 1, filePath.length());
		String tempPath = pathHeader + "temp";
		File tempDir = new File(tempPath);
		if (!tempDir.exists())
			tempDir.mkdirs();
		return tempPath + File.separator + fileName;
	}
	
	/**
	 * HttpHelper uses this to choose code 30010 over 30002. A null message never counts as an
	 * abort.
	 */
	public static boolean isAbortedError(String message)
    {
        return (message != null && (message.endsWith("aborted") || message.endsWith("Socket closed")));
    }
}
