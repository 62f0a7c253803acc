package com.arcsoft.camera.systemmgr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MCPUInfoMgr {
    private static final String TAG_NEON = "neon";
    /**
     * Read once at class load and shared by all callers.
     */
    private static String[] mCpuInfo = getCpuInfo();

    private static final String TAG = "MCPUInfoMgr ";
	public static int getCpuCoreCount(){
		int count = 0;

		if(null != mCpuInfo){
			final String str = "processor";
			for(int i = 0; i < mCpuInfo.length; i++){
				if(null != mCpuInfo[i]){
					// Counts lines that start with "processor". Only the first 20 lines of the
					// file are read, so for example 9-line core blocks yield at most 3.
					if(0 == mCpuInfo[i].indexOf(str)){
						count++;
					}
				}
			}
		}
		
		// Never reports fewer than one core, even if the read failed.
		if(0 == count){
			count = 1;
		}
		
		return count;
	}

	public static String[] getCpuInfo() {
		// Holds at most 20 lines. Unread slots stay null, and callers skip them.
		String[] cpuInfo = new String[20];
		try {
			FileReader fstream = new FileReader("/proc/cpuinfo");
			BufferedReader in = new BufferedReader(fstream, 8192);
			for(int i = 0; i < cpuInfo.length; i++){
				if ((cpuInfo[i] = in.readLine()) == null) {
					break;
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuInfo;
	}

	public static boolean isSupportNeon(){
		boolean bRet = false;
		
		if(null != mCpuInfo){
			for(int i = 0; i < mCpuInfo.length; i++){
				if(null != mCpuInfo[i]){
					// Matches "neon" anywhere within the first 20 lines read.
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
