/*
 * Tracks temporary files by reference count and wipes the temp directory. The constructor clears
 * that directory, creates the temp file directory and .nomedia markers in the temp and template
 * data folders, and then makes the list. Add counts a name, matched case-insensitively, once per
 * call; Delete removes the file from disk and from the list when its count reaches zero. After
 * Destroy the list is null, so Add and Delete cannot be used.
 */
package com.arcsoft.videoeditor.util;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class TempFileMgr 
{
	public static final String TEMP_FILE_PREFIX = "tmp_AMVE_Editor_";
	public static final String TEMP_FILE_IMAGE_EXT = ".jpg";
	public static final String FILE_NOMEDIA = ".nomedia";
	private static final String LOG_TAG = "TempFileMgr";
	private LinkedList<MapData> m_List = null;
	
	public TempFileMgr()
	{
		// Runs while m_List is still null, which is why Clear checks it.
		Clear();
		UtilFunc.CreateMultilevelDirectory(AppContext.GetInstance().mArcPathDef.APP_VE_TEMPFILE_PATH);
		File file = new File(AppContext.GetInstance().mArcPathDef.APP_VE_TEMP_PATH + FILE_NOMEDIA);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		file = new File(AppContext.GetInstance().mArcPathDef.APP_TEMPLATE_DATA_PATH + FILE_NOMEDIA);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		m_List = new LinkedList<MapData>();
	}
	
	/**
	 * Returns 2 for a null or empty name, otherwise 0; a name already in the list only gains a
	 * reference.
	 */
	public int Add(String filename)
	{
		if(null == filename || 0 == filename.length()) {
			return 2;
		}
		
		boolean bFound = false;
		for (MapData mapData : m_List) {
			if (null != mapData && mapData.getFileName().equalsIgnoreCase(filename)) {
				mapData.addReference();
				bFound = true;
				break;
			}
		}
		
		if(!bFound) {
			m_List.addLast(new MapData(filename));
		}

		return 0;
	}
	
	public int Clear()
	{	
		File file = new File(AppContext.GetInstance().mArcPathDef.APP_VE_TEMP_PATH);
		if(file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			// Everything is deleted, including .nomedia, so it is recreated below; the list is
			// cleared only when the directory exists.
			for(int i = 0; i < files.length; ++i) {
				if(files[i].isFile()) {
					UtilFunc.DeleteFile(files[i].getAbsolutePath());
				}
				else if(files[i].isDirectory()) {
					UtilFunc.DeleteDirectory(files[i].getAbsolutePath());
				}
			}
			
			if(null != m_List) {
				m_List.clear();
			}
			
			File file2 = new File(AppContext.GetInstance().mArcPathDef.APP_VE_TEMP_PATH + FILE_NOMEDIA);
			if (!file2.exists()) {
				try {
					file2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns 0 even when the name is not tracked.
	 */
	public int Delete(String filename)
	{	
		if(null == filename || 0 == filename.length()) {
			return 2;
		}
		
		Iterator<MapData> itr = m_List.iterator();
		while (itr.hasNext()) {
			MapData mapData = itr.next();
			if (null != mapData && mapData.getFileName().equalsIgnoreCase(filename)) {
				mapData.subReference();
				// Deletes by the name passed in, which may differ in case from the stored one.
				if (mapData.isRefInvalid()) {
					UtilFunc.DeleteFile(filename);
					itr.remove();
				}
				break;
			}
		}

		return 0;
	}
	
	public int Destroy()
	{
		Clear();
		m_List = null;

		return 0;
	}

	public LinkedList<MapData> getTempFileList()
	{
		return m_List;
	}

	public class MapData {
	    private final String filepath;
	    private int reference;   
	    
	    /**
	     * Each entry starts with one reference for its first Add.
	     */
	    MapData(String filepath) {
	        this.reference = 0;
	        this.filepath = filepath;
	        reference++;
	    }

	    public void addReference() {
	        reference++;
	    }

	    public String getFileName() {
	        return filepath;
	    }

	    public boolean isRefInvalid() {
	        return reference <= 0;
	    }

	    public void subReference() {
	        reference--;
	    }
	}
	
}
