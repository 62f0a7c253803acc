/*
 * Static helpers for drawing data and debug output: deep-copying a DrawingData tree, rescaling its
 * rects and points to a new canvas size, finding a layer's line by time, and writing bitmaps as
 * PNG under a BitmapAsPNG folder in external storage. createAndDelete empties or creates that
 * folder before saveBitmapAsPNG writes into it. delAllFile and delFolder call each other to clear
 * nested directories. Every diagnostic message passes through log, so nothing reaches Logcat
 * unless OutputLog is set.
 */
package com.arcsoft.drawingkit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import com.arcsoft.drawingkit.data.DrawingData;
import com.arcsoft.drawingkit.data.DrawingLayer;
import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.pen.BasePen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import evmetia.utils.MRect;

public class Utils {

	/**
	 * Read by log on each call; while false, Pringf and printMemInfo produce no output.
	 */
	public static boolean OutputLog = false;
	
	/**
	 * Logs the layer count, then one pen width per line across all layers; data must be non-null.
	 */
	public static void Pringf( DrawingData data, String tag )
	{	
		int nLayerCount = data.getLayerCount();
		log(tag, "=================================== layerCount = "+nLayerCount);
		for( int i=0; i<nLayerCount; i++ )
		{
			DrawingLayer layer = data.getLayer( i );
			int nLineCount = layer.getLineCount();
			for( int j=0; j<nLineCount; j++ )
			{
				log(tag, "pen width " + layer.getLine( j ).getPenWidth());
			}
		}
		log(tag, "=================================== end");
	}
		
	/**
	 * Scales every layer in place from an adjustWidth by adjustHeight canvas to newWidth by
	 * newHeight. Rect edges are truncated to int after scaling, so with adjustWidth 1000 and
	 * newWidth 500 a left edge of 101 becomes 50.
	 */
	public static void changeCoordinate( int adjustWidth, int adjustHeight, int newWidth, int newHeight, 
											DrawingData data, boolean enableChangePointWidth )
	{
		// Floating-point division: an adjustWidth of zero yields an infinite or NaN scale rather
		// than an exception.
		float fScaleX = (float) (1.0f * newWidth / adjustWidth) ;
		float fScaleY = (float) (1.0f * newHeight / adjustHeight) ;
		int nLayerCount = data.getLayerCount();
		for( int i=0; i<nLayerCount; i++ )
		{
			DrawingLayer layer = data.getLayer( i );
			MRect totalRect = layer.getTotalRect();
			totalRect.left = (int)(totalRect.left * fScaleX);
			totalRect = layer.getTotalRect();
			totalRect.right = (int)(totalRect.right * fScaleX);
			totalRect = layer.getTotalRect();
			totalRect.top = (int)(totalRect.top * fScaleY);
			totalRect = layer.getTotalRect();
			totalRect.bottom = (int)(totalRect.bottom * fScaleY);

			MRect pencilRect = layer.getPencilRect();
			pencilRect.left = (int)(pencilRect.left * fScaleX);
			pencilRect = layer.getPencilRect();
			pencilRect.right = (int)(pencilRect.right * fScaleX);
			pencilRect = layer.getPencilRect();
			pencilRect.top = (int)(pencilRect.top * fScaleY);
			pencilRect = layer.getPencilRect();
			pencilRect.bottom = (int)(pencilRect.bottom * fScaleY);
			
			MRect eraserRect = layer.getEraserRect();
			eraserRect.left = (int)(eraserRect.left * fScaleX);
			eraserRect = layer.getEraserRect();
			eraserRect.right = (int)(eraserRect.right * fScaleX);
			eraserRect = layer.getEraserRect();
			eraserRect.top = (int)(eraserRect.top * fScaleY);
			eraserRect = layer.getEraserRect();
			eraserRect.bottom = (int)(eraserRect.bottom * fScaleY);
			
			int nLineCount = layer.getLineCount();
			for( int j=0; j<nLineCount; j++ )
			{
				DrawingLine line = layer.getLine( j );
				// Pen width follows the horizontal scale only, even when the X and Y scales
				// differ.
				line.setPenWidth( line.getPenWidth() * fScaleX );
				float penWidth = line.getPenWidth();
				int penType = line.getPenType();
				int nPointCount = line.getPointCount();
				for( int k=0; k<nPointCount; k++ )
				{
					DrawingPoint point = line.getPoint( k );
					point.x = point.x * fScaleX;
					point.y = point.y * fScaleY;
					// Point widths are recomputed from the already scaled pen width and the stored
					// pressure rather than scaled directly.
					if( enableChangePointWidth )
					{
						point.width = BasePen.getPointWidth(penType, penWidth, point.pressure);
					}
				}
			}
		}
	}
	
	/**
	 * Builds a deep copy of layers, rects, lines and points. Returns null when the input is null
	 * or has no layers. Null layers, lines or points are skipped, so indexes in the copy shift
	 * down past any skipped entry.
	 */
	public static DrawingData cloneDrawingData( DrawingData curData )
	{
		DrawingData newData = null;
		if( curData != null && curData.getLayerCount() >= 1 )
		{
			newData = new DrawingData();
			newData.orignHeight = curData.orignHeight;
			newData.orignWidth = curData.orignWidth;
			int nLayerCount = curData.getLayerCount();
			for( int i=0; i<nLayerCount; i++ )
			{
				DrawingLayer layer = curData.getLayer( i );
				if( layer != null )
				{
					DrawingLayer newLayer = new DrawingLayer();
					newData.addLayer(newLayer);
					newLayer.setTotalRect(layer.getTotalRect().left, 	layer.getTotalRect().top, 	layer.getTotalRect().right, 	layer.getTotalRect().bottom);
					newLayer.setPencilRect(layer.getPencilRect().left, 	layer.getPencilRect().top, 	layer.getPencilRect().right, 	layer.getPencilRect().bottom);
					newLayer.setEraserRect(layer.getEraserRect().left, 	layer.getEraserRect().top, 	layer.getEraserRect().right, 	layer.getEraserRect().bottom);
					int nLineCount = layer.getLineCount();
					for( int j=0; j<nLineCount; j++ )
					{
						DrawingLine line = layer.getLine(j);
						if( line != null )
						{
							DrawingLine newLine = new DrawingLine();
							newLine.setPenType(line.getPenType());
							newLine.setPenColor(line.getPenColor());
							newLine.setPenWidth(line.getPenWidth());
							newLayer.addLine(newLine);
							int nPointCount = line.getPointCount();
							for( int k=0; k<nPointCount; k++ )
							{
								DrawingPoint point = line.getPoint(k);
								if( point != null )
								{
									DrawingPoint newPoint = new DrawingPoint();
									newPoint.width = point.width;
									newPoint.pressure = point.pressure;
									newPoint.x = point.x;
									newPoint.y = point.y;
									newPoint.timeStamp = point.timeStamp;
									newLine.addPoint(newPoint);
								}
							}
						}
					}
				}
			}
		}
		return newData;
	}
	
	public static void createAndDelete()
	{
		// Empties the folder if it is already a directory, then creates it with its parents only
		// when missing.
		final String PATH = Environment.getExternalStorageDirectory().getPath() + "/BitmapAsPNG/";
		File path = new File(PATH);
		if( path.isDirectory() && path.exists() )
		{
			delAllFile( PATH );
		}
		if(!path.exists())
		{
			path.mkdirs();
		}
	}
	
	/**
	 * Deletes the files directly under path and, for each subdirectory, its contents and then the
	 * subdirectory itself; path itself remains. Returns true only if at least one subdirectory was
	 * found, and false for a missing path or a plain file.
	 */
	public static boolean delAllFile( String path ) 
	{
		boolean deletedSubfolder = false;
		File file = new File(path);
		if (!file.exists()) 
		{
			return deletedSubfolder;
		}
		if (!file.isDirectory()) 
		{
			return deletedSubfolder;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) 
		{
			if (path.endsWith(File.separator)) 
			{
				temp = new File(path + tempList[i]);
			} 
			else 
			{
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) 
			{
				temp.delete();
			}
			if (temp.isDirectory()) 
			{
				// File.delete removes only empty directories, so the subfolder is emptied before
				// delFolder removes it.
				delAllFile(path + "/" + tempList[i]);
				delFolder(path + "/" + tempList[i]);
				deletedSubfolder = true;
			}
		}
		return deletedSubfolder;
	}

	/**
	 * Empties folderPath through delAllFile, then deletes the now-empty folder; exceptions are
	 * printed and swallowed.
	 */
	public static void delFolder(String folderPath) 
	{
		try {
			delAllFile(folderPath);
			String filePath = folderPath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Binary search over the layer's lines for the one whose time span contains the given time
	public static DrawingLine getLine( DrawingLayer layer, int time )
	{	
		if( layer == null ||  layer.getLineCount() < 1 )
		{
			return null;
		}
		
		// Lines must be ordered by time without overlap for the halving to work. A mid line whose
		// span contains time is returned at once; otherwise the loop stops when l equals r.
		int l = 0;
		int r = layer.getLineCount() - 1;
		int resultIndex = layer.getLineCount();
		
		while( l < r )
		{
			int mid = l + ( (r -l) / 2 );
			int lineStartTime = layer.getLine( mid ).getLineStartTime();
			int lineEndTime = layer.getLine( mid ).getLineEndTime();
			if( lineEndTime < time )
			{
				l = mid + 1;
			} 
			else if( lineStartTime > time )
			{
				r = mid;
			}
			else
			{
				if( time >= lineStartTime &&
					time <= lineEndTime )
				{
					return layer.getLine( mid );
				}
			}
		}
		resultIndex = l == (resultIndex-1) ? resultIndex : l;
		resultIndex = resultIndex - 1;
		if( resultIndex < layer.getLineCount() && resultIndex >= 0 &&
			time >= layer.getLine( resultIndex ).getLineStartTime() &&
			time <= layer.getLine( resultIndex ).getLineEndTime() )
		{
			return layer.getLine( resultIndex );
		}
		return null;
	}
	
	public static void log(String tag, String msg)
	{
		if( Utils.OutputLog )
		{
			Log.d(tag, msg);
		}
	}
	
	/**
	 * Logs this process's private dirty, PSS and shared dirty memory in KB; a null context skips
	 * the queries.
	 */
	public static void printMemInfo(Context context)
	{
		Utils.log("Utils", "printMemInfo<------context = "+context);
		if( context != null )
		{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();   
	        am.getMemoryInfo(memoryInfo); 
	        
	        int[] myMempid = new int[] { android.os.Process.myPid() };
	        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myMempid);  
	        Utils.log("Utils", "USS = " + memoryInfoArray[0].getTotalPrivateDirty() + " KB PSS = " + memoryInfoArray[0].getTotalPss()+" KB RSS = " + memoryInfoArray[0].getTotalSharedDirty()+" KB");
	        Utils.log("Utils", "printMemInfo------>");
		}
	    
	}
	
	public static void saveBitmapAsPNG( String fileName, Bitmap bitmap )
	{
		// Writes into the folder prepared by createAndDelete; an existing file of that name is
		// replaced.
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/BitmapAsPNG/", fileName+".png");
		if( f.exists() )
		{		
			f.delete();
		}
		try
		{
			// A failure here is ignored; opening the stream below then reports the problem and
			// returns without writing.
			f.createNewFile();
		} catch( IOException e){}
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(f);
		} catch( FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		
		// PNG is lossless, so the quality argument of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		// Flush and close failures are only printed; close still runs after a failed flush.
		try
		{
			fos.flush();
		} catch( IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			fos.close();
		} catch( IOException e)
		{
			e.printStackTrace();
		}
		
	}
}
