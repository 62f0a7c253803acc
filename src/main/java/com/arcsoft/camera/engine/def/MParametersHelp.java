/*
 * Static helpers between android.hardware.Camera types and the engine's MSize and MArea types.
 * They convert sizes and areas both ways, read and write raw Camera.Parameters strings, and match
 * integer-keyed LinkedHashMaps of option values against what a device reports. Map lookups rely on
 * insertion order, so the first matching entry wins, and they report a miss as Integer.MIN_VALUE.
 * No state is kept between calls.
 */
package com.arcsoft.camera.engine.def;

import android.hardware.Camera;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MParametersHelp
{
	private static final String TAG = "MParametersHelp ";
	
	/**
	 * Equals the Integer.MIN_VALUE that getMapKey returns on a miss.
	 */
	public final static int UNSUPPORT_VALUE = Integer.MIN_VALUE;
	
	/**
	 * Suffix marking a key that names a list of supported values.
	 */
	private static final String STRING_VALUE_TAG = new String("-values");
	
	/**
	 * A null rect or list gives false; null entries in sizeList are skipped.
	 */
	public static boolean IsSupportedCameraSize(Camera.Size rect, MSize[] sizeList)
	{
		boolean res = false;
		if (rect!=null && sizeList!=null)
		{
			int i = 0, count = sizeList.length;
			for(i=0; i<count; i++)
			{
				if (sizeList[i] != null && sizeList[i].width == rect.width && sizeList[i].height == rect.height)
				{
					res = true;
					break;
				}
			}
		}
		return res;
	}
		
	public static void dumpAreaArray(MArea[] param)
	{
		LogUtils.LOGV(TAG,"dumpAreaArray " + param + " <----");
		if (param != null)
		{
			int i=0, count=param.length;
			for(i=0; i<count; i++)
			{
				LogUtils.LOGV(TAG,"dumpAreaArray "+i+"/"+count+" : " + param[i]);
			}
		}
		LogUtils.LOGV(TAG,"dumpAreaArray ---->");
	}
	
	public static void dumpArray(String info, Object[] param)
	{
		LogUtils.LOGV(TAG,"dumpArray " + info + " <----");
		int i=0, count = 0;
		if (param != null)
		{
			count = param.length;
		}
		for(i=0; i<count; i++)
		{
			LogUtils.LOGV(TAG,"dumpArray: Value = " + param[i]);
		}
		LogUtils.LOGV(TAG,"dumpArray " + info + " ---->");
	}
	
	public static void dumpMap(String info, LinkedHashMap<Integer, Object> param)
	{
		LogUtils.LOGV(TAG,"dumpMap " + info + " <----");
		if (param == null)
		{
			LogUtils.LOGV(TAG,"dumpMap map == null" + info + " ---->");
		}
		else
		{
			for (Map.Entry<Integer, Object> entry : param.entrySet()) 
			{
				LogUtils.LOGV(TAG,"dumpMap: Key = " + entry.getKey() + " Value:= " + entry.getValue());
			}
			LogUtils.LOGV(TAG,"dumpMap " + info + " ---->");
		}
	}
	
	/**
	 * Removes in place every size with no exact match in sizeMList. The index advances only when
	 * an element stays, since remove(i) shifts the next one into slot i.
	 */
	public static void filterCameraSizeList(List<Camera.Size> sizeCameraList, MSize[] sizeMList)
	{
		if (sizeCameraList!=null && sizeMList!=null)
		{
			int i=0;
			while(i<sizeCameraList.size())
			{
				if (IsSupportedCameraSize(sizeCameraList.get(i), sizeMList) == false)
				{
					sizeCameraList.remove(i);
				}
				else
				{
					i++;
				}
			}
		}
	}
	
	/**
	 * Returns the first key, in insertion order, whose value equals value, else Integer.MIN_VALUE.
	 * Only String and Integer arguments are compared; any other type never matches.
	 */
	public static int getMapKey(LinkedHashMap<Integer, Object> map, Object value)
	{
		int nKey = Integer.MIN_VALUE;
		if (map != null && value != null)
		{
			boolean bNeedCompare = false;
			if (value instanceof String || value instanceof Integer)
			{
				bNeedCompare = true;
			}
			
			Map.Entry<Integer, Object> entry;
			Object valueGet;
			Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet().iterator();
			while(iterator.hasNext())
			{
				entry = iterator.next();
				valueGet = entry.getValue();
				if (bNeedCompare && valueGet.equals(value))
				{
					nKey = entry.getKey();
					break;
				}
			}
		}
		return nKey;
	}
	
	/**
	 * Tries keyPriority first, so when several keys share a value the given key wins; e.g.
	 * {1:"on", 2:"on"} with priority 2 gives 2, and without it gives 1. A null or MIN_VALUE
	 * priority uses the plain scan.
	 */
	public static int getMapKey(LinkedHashMap<Integer, Object> map, Object value, Integer keyPriority)
	{
		int nKey = Integer.MIN_VALUE;
		boolean bFound = false;
		if (map!=null && value!=null)
		{
			if (keyPriority == null)
			{
				nKey = getMapKey(map, value);
			}
			else
			{
				if (keyPriority.intValue() != Integer.MIN_VALUE)
				{
					Object valueGet = map.get(keyPriority);
					if (valueGet!=null && valueGet.equals(value))
					{
						bFound = true;
						nKey = keyPriority;
					}
				}
				if (bFound == false)
				{
					nKey = getMapKey(map, value);
				}
			}
		}
		return nKey;
	}
	
	public static Object getMapValue(LinkedHashMap<Integer, Object> map, int key)
	{
		Object ret = null;
		if (map != null)
		{
			ret = map.get(key);
		}
		return ret;
	}
	
	/**
	 * keyPriority is not used; the result equals the two-argument form.
	 */
	public static Object getMapValue(LinkedHashMap<Integer, Object> map, int key, Integer keyPriority)
	{
		return getMapValue(map, key);
	}
	
	/**
	 * Returns the first comma-separated item of the current value, or null; keys ending in
	 * "-values" are logged and give null.
	 */
	public static String getParamValue(Camera.Parameters parameters, String key)
	{
		String Value = null;
		
		if (parameters != null && key != null)
		{
			if (key.endsWith(STRING_VALUE_TAG) == true)
			{
				LogUtils.LOGI(TAG,"getParamValue: endwith -values");
			}
			else
			{
				String[] valueArray = getParamValues(parameters, key);
				if (valueArray != null && valueArray.length != 0)
				{
					Value = valueArray[0];
				}
			}
		}
		return Value;
	}
	
	/**
	 * Drops everything up to the first '=' and splits on commas. With no '=' indexOf gives -1, so
	 * the substring starts at 0 and the whole string is kept; "a,b,c" gives three items. An absent
	 * key gives null.
	 */
	private static String[] getParamValues(Camera.Parameters parameters, String key)
	{
		String[] list = null;
		
		if (parameters!=null && key!=null)
		{
			String strParam = parameters.get(key);
			if(strParam != null)
			{
				strParam = strParam.substring(strParam.indexOf("=") + 1);
			
				if(strParam != null)
				{
					list = strParam.split(",");
				}
			}
		}
		return list;
	}
	
	/**
	 * Keys come out in insertion order; a null or empty map gives null, not an empty array.
	 */
	public static int[] getSupportKeys(LinkedHashMap<Integer, Object> map)
	{
		int[] keyArray = null;
		do 
		{
			if (map == null)
			{
				break;
			}
			Set<Integer> set = map.keySet();
			if (set != null && !set.isEmpty())
			{
				Integer[] objArray = (Integer[])set.toArray(new Integer[set.size()]);
				keyArray = new int[objArray.length];
				for (int i=0; i<keyArray.length; i++)
				{
					keyArray[i] = objArray[i];
				}
			}
		}while (false);
		return keyArray;
	}
	
	/**
	 * Adds the "-values" suffix when missing, so either form of a key reads the same list.
	 */
	public static String[] getSupportedParamValues(Camera.Parameters parameters, String key)
	{
		String[] val = null;
		if (parameters!=null && key!=null)
		{
			if (key.endsWith(STRING_VALUE_TAG) == false)
			{
				key = key + "-values";
			}
			val = getParamValues(parameters, key);
		}
		return val;
	}
	
	/**
	 * Returns the entries of paramsMap that paramsArray supports, under the same keys, or null if
	 * none. MSize values are replaced by the matching device size, and String[] and Integer[]
	 * values by their first element that paramsArray also holds.
	 */
	public static LinkedHashMap<Integer, Object> getSupportedParams(Object[] paramsArray, LinkedHashMap<Integer, Object> paramsMap)
	{
		LinkedHashMap<Integer, Object> retMap = null;
		
		if (paramsArray!=null && paramsMap!=null)
		{
			boolean bCheckMSize = false, bCheckStrings = false;
			Map.Entry<Integer, Object> entry;
			Object valueGet;
			Iterator<Map.Entry<Integer, Object>> iterator = paramsMap.entrySet().iterator();
			while(iterator.hasNext())
			{
				entry = iterator.next();
				valueGet = entry.getValue();
				if (valueGet != null)
				{
					// The first non-null value fixes the mode; later values of the other kind are
					// skipped, except Integer[] arrays, which the else-if below checks in either
					// mode.
					if (!bCheckMSize && !bCheckStrings)
					{
						if (valueGet instanceof MSize)
						{
							bCheckMSize = true;
						}
						else if (valueGet instanceof String[] || valueGet instanceof Integer[])
						{
							bCheckStrings = true;
						}
					}
					// A device size matches when width and height each differ by under 2% of the
					// wanted size; e.g. wanted 1920x1080 and offered 1920x1088 give ratios 0 and
					// 8/1080, about 0.0074, so it matches. i equals paramsArray.length only when
					// none matched.
					if (bCheckMSize && valueGet instanceof MSize)
					{
						MSize tempSize = (MSize)valueGet;
						MSize CurSize;
						float width_ratio = 0.0f, height_ratio = 0.0f;
						int i;
						for (i=0; i<paramsArray.length; i++)
						{
							CurSize = (MSize)paramsArray[i];
							width_ratio = Math.abs(CurSize.width - tempSize.width);
							height_ratio = Math.abs(CurSize.height - tempSize.height);
							width_ratio /= tempSize.width;
							height_ratio /= tempSize.height;
							if (width_ratio < 0.02F && height_ratio < 0.02F)
							{
								break;
							}
						}
						if (i != paramsArray.length)
						{
							if (retMap == null)
							{
								retMap = new LinkedHashMap<Integer, Object>();
							}
							retMap.put(entry.getKey(), paramsArray[i]);
						}
					}
					else if ((bCheckStrings && (valueGet instanceof String[]))||
							valueGet instanceof Integer[])
					{
						Object[] objectArray = (Object[])valueGet;
						int i=0, j=0;
						for (i=0; i<objectArray.length; i++)
						{
							for (j=0; j<paramsArray.length; j++)
							{
								if (objectArray[i].equals(paramsArray[j]))
								{
									break;
								}
							}
							if (j != paramsArray.length)
							{
								if (retMap == null)
								{
									retMap = new LinkedHashMap<Integer, Object>();
								}
								retMap.put(entry.getKey(), objectArray[i]);
								break;
							}
						}
					}
				}
			}
		}
		return retMap;
	}

	/**
	 * Returns false only when both are null, or both have the same length and every pair is
	 * non-null and equal. So two empty arrays are unchanged, while a null element, a length
	 * difference or one null array counts as changed.
	 */
	public static boolean isAreasChanged(MArea[] original, MArea[] current)
	{
		boolean bRet = true;
		if (original == null && current == null)
		{
			bRet = false;
		}
		else if (original!=null && current!=null && original.length==current.length)
		{
			int i=0;
			for(i=0; i<current.length; i++)
			{
				if (original[i] == null || current[i]==null)
				{
					break;
				}
				if (original[i].equals(current[i]) == false)
				{
					break;
				}
			}
			if (i == current.length)
			{
				bRet = false;
			}
		}
		return bRet;
	}	
	
	public static MArea mapCameraArea2MArea(Camera.Area area)
	{
		MArea mArea = null;
		if (area != null)
		{
			mArea = new MArea(area.rect, area.weight);
		}
		return mArea;
	}
	
	/**
	 * An empty list gives null, not an empty array; null elements map to null entries.
	 */
	public static MArea[] mapCameraAreaList2MAreaArray(List<Camera.Area> areaList)
	{
		MArea[] areaMArray = null;
		if (areaList != null && areaList.size() != 0)
		{
			int count = areaList.size();
			areaMArray = new MArea[count];
			for (int i=0; i<areaMArray.length; i++)
			{
				areaMArray[i] = mapCameraArea2MArea(areaList.get(i));
			}
		}
		return areaMArray;
	}
	
	public static MSize mapCameraSize2MSize(Camera.Size size)
	{
		MSize MSize = null;
		if (size != null)
		{
			MSize = new MSize(size.width, size.height);
		}
		return MSize;
	}
	
	public static MSize[] mapCameraSizeList2MSizeArray(List<Camera.Size> sizeList)
	{
		MSize[] MSizeArray = null;
		if (sizeList != null && sizeList.size() != 0)
		{
			int count = sizeList.size();
			MSizeArray = new MSize[count];
			for (int i=0; i<MSizeArray.length; i++)
			{
				MSizeArray[i] = mapCameraSize2MSize(sizeList.get(i));
			}
		}
		return MSizeArray;
	}
	
	public static Camera.Area mapMArea2CameraArea(MArea mArea)
	{
		Camera.Area area = null;
		if (mArea != null)
		{
			area = new Camera.Area(mArea.rect, mArea.weight);
		}
		return area;
	}
	
	public static List<Camera.Area> mapMAreaArray2CameraAreaList(MArea[] MArea)
	{
		List<Camera.Area> areaList = null;
		if (MArea != null && MArea.length != 0)
		{
			areaList = new ArrayList<Camera.Area>();
			for (int i=0; i<MArea.length; i++)
			{
				areaList.add(mapMArea2CameraArea(MArea[i]));
			}
		}
		return areaList;
	}
	
	/**
	 * True means the set was done, with parameters and key non-null; it says nothing about whether
	 * the device accepts the value.
	 */
	public static boolean setParameter(Camera.Parameters parameters, String key, int value)
	{
		boolean res = false;
		if (parameters!=null && key!=null)
		{
			res = true;
			parameters.set(key, value);
		}
		return res;
	}
	
	public static boolean setParameter(Camera.Parameters parameters, String key, String value)
	{
		boolean res = false;
		if (parameters!=null && key!=null && value!=null)
		{
			res = true;
			parameters.set(key, value);
		}
		return res;
	}
	
	/**
	 * Splits at the first 'x'; "640x480" gives 640 by 480. Without an 'x' it logs and returns
	 * null; non-numeric parts make Integer.parseInt throw NumberFormatException.
	 */
	public static MSize strToSize(String str)
	{
		MSize MSize = null;
		if (str != null) 
		{
			int pos = str.indexOf('x');
			if (pos != -1) 
			{
				String width = str.substring(0, pos);
				String height = str.substring(pos + 1);
				MSize = new MSize(Integer.parseInt(width), Integer.parseInt(height));
			}
			else
			{
				LogUtils.LOGI(TAG,"Invalid size parameter string=" + str);
			}
		}
		return MSize;
	}
	
    /**
     * Overwrites the file, creating it if absent; an IOException is printed and swallowed, so
     * callers cannot tell whether the write worked.
     */
    public static void writeStringToFile(String filename, String content) 
    {  
    	LogUtils.LOGV(TAG,"writeStringToFile <----");
    	try {  
			File file = new File(filename);
			Writer output = new BufferedWriter(new FileWriter(file));
			output.write(content);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
    	LogUtils.LOGV(TAG,"writeStringToFile ---->");
    }
}
