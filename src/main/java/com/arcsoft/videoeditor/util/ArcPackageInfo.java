/*
 * Plain holder pairing a package name with its version code string.
 */
package com.arcsoft.videoeditor.util;

public class ArcPackageInfo
{
    public String mPackageName = null;
    public String mVersionCode = null;
}
