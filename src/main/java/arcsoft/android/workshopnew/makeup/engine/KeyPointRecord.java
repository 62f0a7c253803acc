/*
 * Keeps a linear history of key point arrays for undo and redo, with mUndoIndex marking the
 * current state. record trims any redo branch before it appends. undo and redo move the index by
 * one and return a fresh copy of the array, though the Point objects inside are shared.
 */
package arcsoft.android.workshopnew.makeup.engine;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键点记录类，支持关键点操作的undo/redo
 *
 */
public class KeyPointRecord {
	private List<Point[]> mUndoList;
	//mUndoIndex为列表中的当前索引，如果是undo，其当前索引为undo后应该rollback的状态，如果是redo，其当前索引为redo后的状态
	//mUndoIndex初始值为-1
	private int mUndoIndex;
	
	public KeyPointRecord(){
		mUndoList = new ArrayList<Point[]>();
		mUndoIndex = -1;
	}
	
	public boolean canRedo(){
		return mUndoIndex < mUndoList.size()-1;
	}
	
	/**
	 * Index 0 is the base state and cannot be undone: after recording A then B the index is 1,
	 * undo returns A and leaves the index at 0.
	 */
	public boolean canUndo(){
		return mUndoIndex > 0;
	}
	
	public void clear(){
		mUndoList.clear();
		mUndoIndex = -1;
	}
	
	//获取第一条记录，返回坐标数组的拷贝
	public Point[] getFirstRecord(){
		Point[] pts = null;
		if(mUndoList.size() > 0){
			Point[] oldPts = mUndoList.get(0);
			pts = new Point[oldPts.length];
			System.arraycopy(oldPts, 0, pts, 0, oldPts.length);
		}
		return pts;
	}
	
	public void record(Point[] pts){
		//先拷贝坐标数组
		Point[] tempPts = new Point[pts.length];
		System.arraycopy(pts, 0, tempPts, 0, pts.length);
		
		//清理当前索引后面的所有缓存
		for (int j = mUndoList.size() -1; j > mUndoIndex; j--) {
			mUndoList.remove(j);
		}
		// With the later entries removed above, recording C while [A,B] sits at index 0 leaves
		// [A,C] and index 1.
		mUndoList.add(tempPts);
		mUndoIndex = mUndoList.size() -1;
	}
	
	
	public Point[] redo(){
		Point[] pts = null;
		if(canRedo()){
			Point[] oldPts = mUndoList.get(mUndoIndex + 1);
			mUndoIndex ++;
			pts = new Point[oldPts.length];
			System.arraycopy(oldPts, 0, pts, 0, oldPts.length);
		}
		return pts;
	}
	
	
	public Point[] undo(){
		Point[] pts = null;
		if(canUndo()){
			Point[] oldPts = mUndoList.get(mUndoIndex - 1);
			mUndoIndex --;
			pts = new Point[oldPts.length];
			System.arraycopy(oldPts, 0, pts, 0, oldPts.length);
		}
		return pts;
	}

}
