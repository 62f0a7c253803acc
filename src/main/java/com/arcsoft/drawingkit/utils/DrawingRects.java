/*
 * Caches the sizes and top-left offsets of a layer's eraser, pencil and total rectangles, then
 * uses the offsets to shift Android Rects between coordinate frames. reset fills the fields from
 * one DrawingLayer. The new…In00 and new…InTotal methods add an offset to move a rect from a
 * sub-area's local frame outward, and the get…From methods subtract the same offset to move it
 * back. Until reset runs, every offset is zero and each conversion returns a rect with unchanged
 * values.
 */
package com.arcsoft.drawingkit.utils;

import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingLayer;

public class DrawingRects {

	public int EraserRectWidth = 0;
	public int EraserRectHeight = 0;
	public int PencilRectWidth = 0;
	public int PencilRectHeight = 0;
	public int TotalRectWidth = 0;
	public int TotalRectHeight = 0;
	/**
	 * Top-left of the eraser rect measured from the total rect's top-left, e.g. eraser left 30 and
	 * total left 10 give 20.
	 */
	public int DisEraserToTotalX = 0;
	public int DisEraserToTotalY = 0;
	/**
	 * Absolute top-left of the eraser rect, i.e. its distance from (0,0).
	 */
	public int DisEraserTo00X = 0;
	public int DisEraserTo00Y = 0;
	public int DisPencilToTotalX = 0;
	public int DisPencilToTotalY = 0;
	public int DisPencilTo00X = 0;
	public int DisPencilTo00Y = 0;
	public int DisTotalTo00X = 0;
	public int DisTotalTo00Y = 0;
	
	public DrawingRects()
	{
		
	}
	
	/**
	 * Recomputes every field from the layer's current rects; a null layer leaves all fields as
	 * they were.
	 */
	public void reset(DrawingLayer layer)
	{
		if( layer != null )
		{
			EraserRectWidth = layer.getEraserRect().right - layer.getEraserRect().left;
			EraserRectHeight = layer.getEraserRect().bottom - layer.getEraserRect().top ;
			
			PencilRectWidth = layer.getPencilRect().right - layer.getPencilRect().left;
			PencilRectHeight = layer.getPencilRect().bottom - layer.getPencilRect().top ;
			
			TotalRectWidth = layer.getTotalRect().right - layer.getTotalRect().left;
			TotalRectHeight = layer.getTotalRect().bottom - layer.getTotalRect().top ;
			
			DisEraserToTotalX = layer.getEraserRect().left - layer.getTotalRect().left;
			DisEraserToTotalY = layer.getEraserRect().top - layer.getTotalRect().top;
			
			DisEraserTo00X = layer.getEraserRect().left;
			DisEraserTo00Y = layer.getEraserRect().top;
			
			DisPencilToTotalX = layer.getPencilRect().left - layer.getTotalRect().left;
			DisPencilToTotalY = layer.getPencilRect().top - layer.getTotalRect().top;
			
			DisPencilTo00X = layer.getPencilRect().left;
			DisPencilTo00Y = layer.getPencilRect().top;
			
			DisTotalTo00X = layer.getTotalRect().left;
			DisTotalTo00Y = layer.getTotalRect().top;
		}
	}
	
	/**
	 * Adds the eraser offset to each edge, turning a rect local to the eraser area into absolute
	 * coordinates: with eraser top-left (30,40), (0,0,5,5) becomes (30,40,35,45). Null input gives
	 * null.
	 */
	public Rect newEraserRectIn00( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left+DisEraserTo00X, rect.top+DisEraserTo00Y, rect.right+DisEraserTo00X, rect.bottom+DisEraserTo00Y);
	}
	
	/**
	 * Same shift but relative to the total rect: an eraser at (30,40) inside a total rect at
	 * (10,20) maps (0,0,5,5) to (20,20,25,25).
	 */
	public Rect newEraserRectInTotal( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left+DisEraserToTotalX, rect.top+DisEraserToTotalY, rect.right+DisEraserToTotalX, rect.bottom+DisEraserToTotalY);
	}
	
	public Rect newPencilRectIn00( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left+DisPencilTo00X, rect.top+DisPencilTo00Y, rect.right+DisPencilTo00X, rect.bottom+DisPencilTo00Y);
	}
	
	public Rect newPencilRectInTotal( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left+DisPencilToTotalX, rect.top+DisPencilToTotalY, rect.right+DisPencilToTotalX, rect.bottom+DisPencilToTotalY);
	}
	
	public Rect newTotalRectIn00( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left+DisTotalTo00X, rect.top+DisTotalTo00Y, rect.right+DisTotalTo00X, rect.bottom+DisTotalTo00Y);
	}
	
	/**
	 * Inverse of newEraserRectIn00, so (30,40,35,45) returns to (0,0,5,5); every conversion keeps
	 * width and height.
	 */
	public Rect getEarserRectFrom00( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left-DisEraserTo00X, rect.top-DisEraserTo00Y, rect.right-DisEraserTo00X, rect.bottom-DisEraserTo00Y);
	}
	
	public Rect getEarserRectFromTotal( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left-DisEraserToTotalX, rect.top-DisEraserToTotalY, rect.right-DisEraserToTotalX, rect.bottom-DisEraserToTotalY);
	}
	
	public Rect getPencilRectFrom00( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left-DisPencilTo00X, rect.top-DisPencilTo00Y, rect.right-DisPencilTo00X, rect.bottom-DisPencilTo00Y);
	}
	
	public Rect getPencilRectFromTotal( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left-DisPencilToTotalX, rect.top-DisPencilToTotalY, rect.right-DisPencilToTotalX, rect.bottom-DisPencilToTotalY);
	}
	
	public Rect getTotalRectFrom00( Rect rect )
	{
		if( rect == null )
			return null;
		return new Rect(rect.left-DisTotalTo00X, rect.top-DisTotalTo00Y, rect.right-DisTotalTo00X, rect.bottom-DisTotalTo00Y);
	}
}
