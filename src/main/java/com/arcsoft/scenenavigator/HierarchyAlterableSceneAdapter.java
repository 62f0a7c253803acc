/*
 * Adds item insertion and deletion to a SceneAdapter. Each edit updates a cache that implements
 * IItemOperation first, then the child views of a HierarchyAlterableGallery, so cache slots and
 * views stay aligned.
 */
package com.arcsoft.scenenavigator;

import android.content.Context;
import android.view.View;

public abstract class HierarchyAlterableSceneAdapter extends SceneAdapter implements INavigatorHelper, ISceneIdentifier
{
	public HierarchyAlterableSceneAdapter(Context context, int resourceID, int bmpWidth, int bmpHeight)
	{
		super(context, resourceID, bmpWidth, bmpHeight);
	}

	/**
	 * Returns true whenever the cache and gallery support editing, whether or not deleteChildViews
	 * removed anything.
	 */
	public boolean deleteChildView(int index)
	{
		boolean bDeleteSuccess = true;

		if (mCache == null || !(mCache instanceof IItemOperation) || !(mGallery instanceof HierarchyAlterableGallery))
		{
			bDeleteSuccess = false;
		}
		else
		{
			int first = mGallery.getFirstVisiblePosition();
			int   last              = mGallery.getLastVisiblePosition();
			int   dataCount         = mGallery.getCount();
			boolean isRightAlignment = false;

			// The gap closes from the right, moving later children left, when the last item is
			// deleted, when items lie past the last visible one, or when the first item is
			// visible.
			if (index == dataCount - 1)
			{
				isRightAlignment = true;
			}
			else if (last < dataCount - 1 || first == 0)
			{
				isRightAlignment = true;
			}

			//delete cache
			((IItemOperation) mCache).deleteItem(index);

			//delete view
			((HierarchyAlterableGallery) mGallery).deleteChildViews(index, 1, isRightAlignment);
		}

		return bDeleteSuccess;
	}

	/**
	 * Returns false without changes when editing is unsupported or nOffset is outside
	 * 0..getCount(). When the adapter yields no view, the cache slot has already been inserted.
	 */
	public boolean insertChildView(int nOffset, int nHorizontalOffset)
	{
		boolean bInsertSuccess = true;

		if (mCache == null || !(mCache instanceof IItemOperation) || !(mGallery instanceof HierarchyAlterableGallery))
		{
			bInsertSuccess = false;
		}
		else if (nOffset < 0 || nOffset > mGallery.getCount())
		{
			bInsertSuccess = false;
		}
		else
		{
			// insert cache
			((IItemOperation) mCache).insertItem(nOffset);

			// insert view
			View insertView = getAdapterView(nOffset, null, mGallery);

			if (null == insertView)
			{
				bInsertSuccess = false;
			}
			else
			{
				((HierarchyAlterableGallery) mGallery).insertChildView(insertView, nOffset, nHorizontalOffset);
			}
		}

		return bInsertSuccess;
	}
}
