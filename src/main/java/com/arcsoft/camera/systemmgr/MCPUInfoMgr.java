/*
 * Reads /proc/cpuinfo once when the class loads and answers CPU questions from those cached lines:
 * how many processor entries it lists, and whether any line mentions neon.
 */
package com.arcsoft.camera.systemmgr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class MCPUInfoMgr {
    private static final String TAG_NEON = "neon";
    /**
     * Filled during class initialisation, so later changes to /proc/cpuinfo are not seen.
     */
    private static String[] mCpuInfo = getCpuInfo();

    private static final String TAG = "MCPUInfoMgr ";
	public static int getCpuCoreCount(){
		int count = 0;

		if(null != mCpuInfo){
			final String str = "processor";
			for(int i = 0; i < mCpuInfo.length; i++){
				if(null != mCpuInfo[i]){
					// Counts lines that start with "processor".
					if(0 == mCpuInfo[i].indexOf(str)){
						count++;
					}
				}
			}
		}
		
		// Falls back to one core when no line matched, for example when the file could not be
		// read.
		if(0 == count){
			count = 1;
		}
		
		return count;
	}

	/**
	 * Never returns null: on an IOException it returns the lines read so far, which may be none.
	 */
	public static String[] getCpuInfo() {
		// Holds every line of the file.
		ArrayList<String> cpuInfo = new ArrayList<String>();
		try {
			FileReader fstream = new FileReader("/proc/cpuinfo");
			BufferedReader in = new BufferedReader(fstream, 8192);
			String line;
			while ((line = in.readLine()) != null) {
				cpuInfo.add(line);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuInfo.toArray(new String[cpuInfo.size()]);
	}

	public static boolean isSupportNeon(){
		boolean bRet = false;
		
		if(null != mCpuInfo){
			for(int i = 0; i < mCpuInfo.length; i++){
				if(null != mCpuInfo[i]){
					// Matches "neon" anywhere within the lines read.
					if(mCpuInfo[i].contains(TAG_NEON)){
						bRet = true;
						break;
					}
				}
			}
		}
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "isSupportNeon " + bRet);
		return bRet;
	}
}
