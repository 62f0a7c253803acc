/*
 * ListView adapter that shows each post as two rows: a SubjectHeaderView at even positions and a
 * SubjectBodyView at odd ones. Body views report comment clicks, deletions and dialog display back
 * to the adapter, which forwards comments and deletions to listeners set by the owning fragment.
 * removeDeletedItems prunes posts whose subject is marked deleted, then tells the fragment to
 * update its video, content or empty state. The adapter also remembers the last body view that
 * opened a dialog so the fragment can close it.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.bravero.xigua.fragment.Detail;
import com.bravero.xigua.fragment.DiscoverTag;
import com.bravero.xigua.fragment.Feed;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.uiwidget.SubjectHeaderView;

import java.util.ArrayList;

public class SubjectAdapter2 extends BaseListAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter, SubjectBodyView.OnCommentClickedListener,
        SubjectBodyView.OnSubjectActionListener {

    SubjectBodyView dialogBody;

    private SubjectBodyView.OnCommentClickedListener commentClickListener;
    private SubjectBodyView.OnSubjectDeleted deleteListener;

    private FragmentBase fragment;
    protected Context context;
    private boolean groupChatHidden;

    public SubjectAdapter2(FragmentBase fragment2, ListDataManager dataManger) {
        super(dataManger, null);
        this.fragment = fragment2;
        context = fragment.getActivity();
    }

    public XGSubject getSubject(int position) {
        // Two rows map to one data item, so position / 2 picks the item: with 3 posts, positions 4
        // and 5 both resolve to the third post. The cast assumes the displayed items are
        // XGPostWrapper.
        return ((XGPostWrapper) dataManager.getArray().get(position / 2)).post.subject;
    }

    public void setCommentClickListener(
            SubjectBodyView.OnCommentClickedListener listener) {
        this.commentClickListener = listener;
    }

    public void setDeleteListener(SubjectBodyView.OnSubjectDeleted listener) {
        this.deleteListener = listener;
    }

    public boolean removeDeletedItems() {

        // Detail fragments skip pruning entirely and always get true back, even when nothing was
        // removed.
        if (fragment instanceof Detail) {
            return true;
        }

        ArrayList<XGData> feeds = getDataManager().getArray();
        if (feeds == null || feeds.size() < 1) {
            return false;
        }

        int removed = 0;
        // Walking from the end keeps the indices of items not yet visited valid while items are
        // removed.
        for (int i = feeds.size() - 1; i >= 0; i--) {
            XGData data = feeds.get(i);
            // Three data shapes are checked because the same list can hold post wrappers, bare
            // subjects or subject wrappers; items of any other type are kept.
            if (data instanceof XGPostWrapper) {
                XGSubject subject = ((XGPostWrapper) data).post.subject;
                if (subject.isDeleted()) {
                    feeds.remove(i);
                    removed += 1;
                }
            } else if (data instanceof XGSubject) {
                XGSubject subject = (XGSubject) data;

                if (subject.isDeleted()) {
                    feeds.remove(i);
                    removed += 1;
                }
            } else if (data instanceof XGSubjectWrapper) {
                XGSubject subject = ((XGSubjectWrapper) data).subject;
                if (subject.isDeleted()) {
                    feeds.remove(i);
                    removed += 1;
                }
            }

        }

        if (removed > 0) {
            notifyDataSetChanged();
            // Only after something was removed does the fragment get its follow-up: Feed collapses
            // its video and DiscoverTag refreshes its content.
            if (fragment instanceof Feed) {
                ((Feed) fragment).collapseVideo();
            } else if (fragment instanceof DiscoverTag) {
                ((DiscoverTag) fragment).refreshContent();
            }
        }

        boolean isEmpty = getCount() == 0;// 判断当前feed是否为空
        // The list had at least one item at this point, so it can only be empty when every item
        // was removed.
        if (isEmpty) {
            if (fragment instanceof Feed) {
                ((Feed) fragment).refreshEmptyState();
            } else if (fragment instanceof DiscoverTag) {
                ((DiscoverTag) fragment).scrollContentToTop();
            }
        }

        return removed > 0;

    }

    public void disableGroupChat() {
        // Only applies to body views created after this call, because the group chat button is
        // hidden when a view is first built in getView.
        groupChatHidden = true;
    }

    public void dismissDialog() {
        // dialogBody is set by SubjectDialogListener whenever a body view shows its dialog, so
        // this closes the most recent one if it is still open.
        if (dialogBody != null && dialogBody.isShowingDialog()) {
            dialogBody.dismissDialog();
        }
    }

    @Override
    public int getCount() {
        int size = dataManager.getArray().size();

        // Each data item gives two rows, e.g. 3 posts give 6 rows.
        return (size == 0) ? 0 : size * 2;
    }

    @Override
    public Object getItem(int position) {
        return getSubject(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give 0 (header) and odd positions give 1 (body), matching
        // getViewTypeCount of 2, so recycled views always come back with the right class.
        return position % 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        int type = getItemViewType(position);
        if (view == null) {
            if (type == 0) {
                view = new SubjectHeaderView(fragment);
            } else {
                view = new SubjectBodyView(fragment);
            }

            // Listeners and the group chat setting are applied once per new body view; recycled
            // views keep them.
            if (view instanceof SubjectBodyView) {
                SubjectBodyView bodyView = (SubjectBodyView) view;
                bodyView.setOnCommentClickedListener(this);
                bodyView.setOnSubjectActionListener(this);
                if (groupChatHidden) {
                    bodyView.setShowGroupChatButtonVisable(false);
                }
            }
        }

        if (type == 0) {
            SubjectHeaderView headerView = (SubjectHeaderView) view;
            headerView.setVisibility(View.VISIBLE);
            headerView.show(getSubject(position));
        } else {
            SubjectBodyView bodyView = (SubjectBodyView) view;
            bodyView.show(getSubject(position), position);
            // A new listener is attached on every bind, so whichever body opens a dialog is
            // recorded in dialogBody.
            bodyView.setOnDialogShowingListener(new SubjectDialogListener(this));
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns true only for 0, the value getItemViewType gives header rows.
        return position == 0;
    }

    @Override
    public void onCommentClick(SubjectBodyView bodyView, View view,
            XGSubject subject, XGComment comment, int position,
            int offset, int clickCommentItemScreen) {
        if (commentClickListener != null) {
            // The empty view is added only for the very last row, and only when a listener is set;
            // with no listener the click is ignored.
            if (position == getCount() - 1) {
                bodyView.addEmptyView();
            }
            commentClickListener.onCommentClick(bodyView, view, subject, comment,
                    position, offset,clickCommentItemScreen);
        }
    }

    @Override
    public void onLikeClicked(String subjectId) {

    }

    @Override
    public void onFavoriteRemoved(String subjectId) {

    }

    @Override
    public void onSubjectDeleted(String subjectId) {
        // Pruning runs before the outside listener is told, so the list is already updated when
        // the listener reacts.
        removeDeletedItems();

        if (deleteListener != null) {
            deleteListener.onSubjectDeleted(subjectId);
        }
    }

}
