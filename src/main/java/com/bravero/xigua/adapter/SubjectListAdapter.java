/*
 * Row view provider for subject lists that works against a BaseListAdapter and its data manager.
 * removeDeletedItems drops entries that should no longer show, then notifies the adapter and an
 * optional DataChangeListener. Comment clicks from subject body views are forwarded to an optional
 * listener, with the last row prepared first. Subclasses still supply getView.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;

import com.bravero.xigua.fragment.FavoriteDataSource;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGFavorite;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.SubjectBodyView;

import java.util.ArrayList;

/**
 * The class for displaying list of subjects.
 */
public abstract class SubjectListAdapter extends ItemViewProvider implements SubjectBodyView.OnCommentClickedListener {

	protected Context context;
	protected FragmentBase fragment;
    protected BaseListAdapter adapter;
    protected DataChangeListener changeListener;
	protected SubjectBodyView.OnCommentClickedListener commentClickListener;

	public SubjectListAdapter(FragmentBase fragment, BaseListAdapter adapter) {
        // The context is captured once, at construction, from fragment.getActivity().
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.adapter = adapter;
	}

    public void setChangeListener(DataChangeListener listener){
        changeListener = listener;
    }

	public void setCommentClickListener(SubjectBodyView.OnCommentClickedListener commentClickListener){
        this.commentClickListener = commentClickListener;
	}

    public boolean removeDeletedItems(){
        // Edits the data manager's live list in place; walking from the end keeps the remaining
        // indices valid while items are removed.
        ArrayList<XGData> data = adapter.getDataManager().getArray();
        // A null or empty list returns false without any notification.
        if( data == null || data.size() < 1) return false;

        int delNum = 0;
        for( int i = data.size() - 1 ;i >= 0; i-- ){
            XGData post = data.get(i);
            if( post instanceof XGPostWrapper ){
                XGPostWrapper wrapper = (XGPostWrapper)post;
                // Wrapped posts are dropped when their subject is deleted; bare subjects and
                // directs follow the same rule below.
                if( wrapper.post.subject.isDeleted() ){
                    data.remove(i);
                    delNum++;
                }
            }else if( post instanceof XGSubject ){
                XGSubject subject = (XGSubject)post;
                if( subject.isDeleted() ){
                    data.remove(i);
                    delNum++;
                }
            }else if( post instanceof XGDirect ){
                XGDirect direct = (XGDirect)post;
                if( direct.subject.isDeleted() ){
                    data.remove(i);
                    delNum++;
                }
            }else if( post instanceof XGFavorite ){
                XGSubject subject = ((XGFavorite)post).subject;
                // Favorites require the data manager to be a FavoriteDataSource; otherwise the
                // cast throws ClassCastException.
                FavoriteDataSource favoriteDataSource = (FavoriteDataSource)adapter.getDataManager();
                ArrayList<XGData> realData = favoriteDataSource.getUnfilteredArray();
                // A favorite goes when the current user no longer favors the subject, or when the
                // user posted it and it is deleted. It is removed from the filtered list by index
                // and from the unfiltered one by equality.
                if( !subject.isFavoriteOfMe() || (subject.isPostedByMe()&&subject.isDeleted()) ){
                    data.remove(i);
                    realData.remove(post);
                    delNum++;
                }
            }else if( post instanceof XGSubjectWrapper ){
                XGSubjectWrapper wrapper = (XGSubjectWrapper)post;
                // Subject wrappers go when the subject no longer points at the current user or is
                // deleted, and each such removal lowers the current user's point_count by one.
                if( !wrapper.subject.isPointMe() || wrapper.subject.isDeleted() ){
                    data.remove(i);
                    delNum++;
                    XGUser user = CurrentUserApis.getCurrentUser();
                    Integer num = user.point_count;
                    user.point_count = user.point_count - 1;
                }
            }
        }
        // Notifications fire once per call, and only if something was removed.
        if( delNum > 0 ){
            adapter.notifyDataSetChanged();
            if( changeListener != null ){
                changeListener.onDataChanged();
            }
        }
        return (delNum > 0);
    }

	@Override
	public void onCommentClick(SubjectBodyView view, View prime, XGSubject subject,
			XGComment comment, int position, int offset, int clickCommentItemScreen) {
		// With no listener set, the click is ignored entirely, including addEmptyView.
		if (commentClickListener != null) {
			// The last row gets addEmptyView before the click is forwarded.
			if (position == adapter.getCount() - 1) {
				view.addEmptyView();
			}
			commentClickListener.onCommentClick(view, prime, subject, comment, position, offset, clickCommentItemScreen);
		}
	}

}
