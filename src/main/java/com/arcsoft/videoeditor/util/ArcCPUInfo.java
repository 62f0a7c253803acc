/*
 * Plain holder for CPU identification values, hardware name and maximum frequency, zero or null
 * until filled.
 */
package com.arcsoft.videoeditor.util;

public class ArcCPUInfo {
    public long mCPUFeatures = 0;
    public long mCPUImplementer = 0;
    public long mCPUVariant = 0;
    public long mCPUPart = 0;
    public long mCPURevision = 0;
    public long mArchitecture = 0;
    public String hardware = null;
    public long maxFreq = 0; 
}
