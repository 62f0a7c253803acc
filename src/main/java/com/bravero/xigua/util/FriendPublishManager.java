/*
 * Keeps one row view per subject id in a container and moves it through upload states, mirroring
 * progress and outcome onto thumbnail holders matched by subject id. The single instance registers
 * its callback with DirectApis when created; that callback feeds updateProgress and the success,
 * failure and reset methods, which look up the row and holder and call updateState. The container,
 * context and listener are set from outside, and dialogs need the context first. Rows come from
 * restoreItems for a group or addUploadingItem for one new subject; holders leave through
 * removeItem or clearItems.
 */
package com.bravero.xigua.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.callbacks.PublishListener;
import com.bravero.xigua.holder.FriendItemViewHolder;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.PublishCache;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendPublishManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FriendPublishManager instance;
    /**
     * One state shared by all rows, not one per row; updateState skips work when asked for this
     * state, and only its callers write it.
     */
    private PublishState state = PublishState.NONE;
    /**
     * Row holders keyed by subject id; a key present here means its row was built and added to the
     * container.
     */
    private Map<String, PublishItemHolder> itemViews = new HashMap<>();
    /**
     * Thumbnail holders registered by addHolder; findHolder returns the first one whose subject id
     * matches, and removeHoldersByGroup drops them by group.
     */
    private List<FriendItemViewHolder.ThumbnailsProgressViewHolder> progressHolders = new ArrayList<>();
    /**
     * Notified after a confirmed delete; may be null, and the delete handler checks for that.
     */
    PublishRemovedListener listener;
    /**
     * Used by the delete and retry dialogs, and cast to Activity by the settings action.
     */
    Context context;
    /**
     * Rows are built only while this is set; removeItemView expects it to be set.
     */
    private ViewGroup container;

    public static FriendPublishManager getInstance() {
        if (instance == null) {
            instance = new FriendPublishManager();
        }
        return instance;
    }

    private FriendPublishManager() {
        // Registers this manager's callback so upload events reach the rows as soon as the
        // instance exists.
        DirectApis.setPostSubjectDelegate(createCallback());
    }

    private void removeItemView(View view) {
        container.removeView(view);
    }

    /**
     * Applies the look of a state to a row and, for failure and success, to a thumbnail holder; a
     * null row or holder is skipped. It never writes the shared state, and NONE or a state equal
     * to the shared one changes nothing.
     */
    private void updateState(PublishState newState, PublishItemHolder holder, FriendItemViewHolder.ThumbnailsProgressViewHolder progressHolder) {
        if (newState == state) {
            return;
        }
        // Uploading shows only the bar from zero; failure shows the red message with retry and
        // delete; success shows the black message; default shows the bar with no text or buttons.
        switch (newState) {
            case UPLOADING:
                if (holder != null) {
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.textView.setText("");
                    holder.textView.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
            case FAILURE:
                if (holder != null) {
                    holder.textView.setText("发布失败");
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(Color.parseColor("#ff1122"));
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
                if (progressHolder != null) {
                    progressHolder.mProgressView.setVisibility(View.GONE);
                    progressHolder.mUploadErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case SUCCESS:
                if (holder != null) {
                    holder.textView.setText("发布成功");
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(Color.parseColor("#000000"));
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                }
                if (progressHolder != null) {
                    progressHolder.mProgressView.setVisibility(View.GONE);
                    progressHolder.mUploadErrorView.setVisibility(View.GONE);
                }
                break;
            case DEFAULT:
                if (holder != null) {
                    holder.textView.setVisibility(View.GONE);
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.retryButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Takes the percentage computed by the callback. The thumbnail is updated even when no row
     * exists; for 25.0 the row bar gets 25 and the thumbnail view 0.25, since that view takes a
     * fraction.
     */
    final void updateProgress(String subjectId, float progress) {
        PublishItemHolder holder = itemViews.get(subjectId);
        if (holder != null) {
            updateState(PublishState.UPLOADING, holder, null);
            // Written after updateState so the next progress event finds UPLOADING and does not
            // reset the bar to zero again.
            state = PublishState.UPLOADING;
            holder.progressBar.setProgress((int) progress);
        }
        FriendItemViewHolder.ThumbnailsProgressViewHolder progressHolder = findHolder(subjectId);
        if (progressHolder != null) {
            progressHolder.mProgressView.setProgress(progress / 100);
            Log.d("friend", "progress:" + progress / 100);
        }
    }

    /**
     * Only zero or negative numeric ids are accepted: a positive id throws
     * IllegalArgumentException and a non-numeric one NumberFormatException from parseInt. An
     * existing row is reused and only its image set again; a new row gets the given state and is
     * appended, or put first when insert is true.
     */
    private void showItem(String subjectId, XGImage image, PublishState newState, boolean insert) {
        int id = Integer.parseInt(subjectId);
        if (id > 0) {
            throw new IllegalArgumentException();
        }
        PublishItemHolder itemHolder = itemViews.get(subjectId);
        // With no container and no row, the check below returns without showing anything.
        if (itemHolder == null && container != null) {
            itemHolder = createItemView(subjectId);
            itemViews.put(subjectId, itemHolder);
            updateState(newState, itemHolder, null);
            if (!insert) {
                container.addView(itemHolder.rootView);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Index zero puts the new upload at the top, at full width with wrapped height.
                container.addView(itemHolder.rootView, 0, lp);
            }
        }
        if (itemHolder == null) {
            return;
        }
        // Local file URLs go straight to the image view; others go through the image loader with
        // its cached sampling options.
        if (image.url.startsWith("file:")) {
            itemHolder.imageView.setImageURI(Uri.parse(image.url));
        } else {
            ImageLoaderHelper.displayImage(image, itemHolder.imageView, ImageLoaderHelper.inSampleCachedOptions);
        }
    }

    /**
     * Inflates the row with no parent, hence the lint suppression, using the application context;
     * the retry and delete listeners carry the subject id so each row acts on its own subject.
     */
    @SuppressLint("InflateParams")
    private PublishItemHolder createItemView(String subjectId) {
        PublishItemHolder holder = new PublishItemHolder(this);
        Context context = XGApplication.getInstance().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        holder.rootView = inflater.inflate(R.layout.item_post_published, null);
        holder.imageView = (ImageView) holder.rootView.findViewById(R.id.post_published_thumbnail);
        holder.textView = (TextView) holder.rootView.findViewById(R.id.post_published_tips);
        holder.progressBar = (ProgressBar) holder.rootView.findViewById(R.id.post_published_progressbar);
        holder.retryButton = (ImageView) holder.rootView.findViewById(R.id.post_published_retry);
        holder.deleteButton = (ImageView) holder.rootView.findViewById(R.id.post_published_delete);
        holder.retryButton.setOnClickListener(new RetryClickListener(this, subjectId));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, subjectId));
        return holder;
    }

    /**
     * Needs the context from setContext; confirming runs ConfirmDeleteListener, and cancel only
     * closes the dialog.
     */
    final void showDeleteDialog(final String subjectId) {
        XGAlertDialog dialog = new XGAlertDialog(context, "确定删除？");
        dialog.setPositiveButton(context.getString(R.string.ok), new ConfirmDeleteListener(this, subjectId))
                .setNegativeButton(context.getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * Offers retry, a settings shortcut and a no-retry button; the settings button casts the
     * context to Activity.
     */
    final void showRetryDialog(String subjectId) {
        XGAlertDialog dialog = new XGAlertDialog(context, R.string.publish_failed_wifi);
        dialog.setPositiveButton(context.getString(R.string.retry), new RetryConfirmListener(this, subjectId))
                .setNeutralButton(context.getString(R.string.setting), new SettingsClickListener(this))
                .setNegativeButton(context.getString(R.string.no_retry), null);
        dialog.show();
    }

    /**
     * The row goes back to its default look only when DirectApis accepts the retry; the shared
     * state is left as it is.
     */
    final void retryPublish(String subjectId) {
        if (DirectApis.retryPostSubject(subjectId)) {
            PublishItemHolder holder = itemViews.get(subjectId);
            updateState(PublishState.DEFAULT, holder, null);
        }
    }

    /**
     * Linear scan; returns the first holder with a matching subject id, or null when none matches.
     */
    private FriendItemViewHolder.ThumbnailsProgressViewHolder findHolder(String subjectId) {
        FriendItemViewHolder.ThumbnailsProgressViewHolder viewHolder;
        for (int i = 0; i < progressHolders.size(); i++) {
            viewHolder = progressHolders.get(i);
            if (viewHolder.mSubjectId.equals(subjectId)) {
                return viewHolder;
            }
        }
        return null;
    }

    /**
     * Shows the success look on row and thumbnail, then resets the shared state to NONE so the
     * next upload's first progress event sets up the bar again.
     */
    final void onPublishSuccess(String subjectId) {
        PublishItemHolder holder = itemViews.get(subjectId);
        FriendItemViewHolder.ThumbnailsProgressViewHolder progressHolder = findHolder(subjectId);
        updateState(PublishState.SUCCESS, holder, progressHolder);
        state = PublishState.NONE;
    }

    /**
     * Called when an upload starts; puts the row back to its default look and clears the shared
     * state.
     */
    final void onPublishReset(String subjectId) {
        PublishItemHolder holder = itemViews.get(subjectId);
        updateState(PublishState.DEFAULT, holder, null);
        state = PublishState.NONE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(PublishRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * Duplicates are not checked; findHolder returns the earliest match.
     */
    public void addHolder(FriendItemViewHolder.ThumbnailsProgressViewHolder holder) {
        progressHolders.add(holder);
    }

    /**
     * Restores rows for a group from DirectApis, appended in list order. A status of -1 drops the
     * subject from the publish cache and shows no row; 4 shows the default look; any other status
     * shows failure.
     */
    public void restoreItems(String groupId) {
        List<XGDirect> list = DirectApis.getDirectsByGroupId(groupId);
        for (XGDirect direct : list) {
            XGSubject subject = direct.subject;
            PublishState state = PublishState.DEFAULT;
            int status = DirectApis.getRequestStatusById(subject.id);
            if(status == - 1) {
                PublishCache.removePublish(subject.id);
                continue;
            }
            if (status == 4) {
                state = PublishState.DEFAULT;
            } else {
                state = PublishState.FAILURE;
            }
            showItem(subject.id, subject.imageIcon, state, false);
        }
    }

    /**
     * Forgets every row holder but leaves their views in the container, so removeItem finds
     * nothing for these ids afterwards.
     */
    public void clearItems() {
        if(itemViews != null){
            itemViews.clear();
        }
    }

    /**
     * Looks the subject up in EntityPool and puts its row at the top in the default look.
     */
    public void addUploadingItem(String subjectId) {
        XGSubject subject = EntityPool.getSubject(subjectId);
        showItem(subjectId, subject.imageIcon, PublishState.DEFAULT, true);
    }

    /**
     * The constructor registers one of these; each call builds a new callback with its own
     * progress total.
     */
    public PublishListener createCallback() {
        return new FriendPublishCallback(this);
    }

    /**
     * Detaches the view and forgets the holder; an unknown id does nothing.
     */
    public void removeItem(String subjectId) {
        PublishItemHolder holder = itemViews.get(subjectId);
        if (holder != null) {
            removeItemView(holder.rootView);
            itemViews.remove(subjectId);
        }
    }

    /**
     * Walks backwards so removing by index does not skip the element that slides into the freed
     * slot.
     */
    public void removeHoldersByGroup(String groupId) {
        for (int i = progressHolders.size() - 1; i >= 0; i--) {
            FriendItemViewHolder.ThumbnailsProgressViewHolder tempHolder = progressHolders.get(i);
            if (tempHolder.mGroupId.equals(groupId)) {
                progressHolders.remove(i);
            }
        }
    }

    /**
     * Shows the failure look on the row and thumbnail, then resets the shared state to NONE.
     */
    public void onPublishFailure(String subjectId) {
        PublishItemHolder holder = itemViews.get(subjectId);
        FriendItemViewHolder.ThumbnailsProgressViewHolder progressHolder = findHolder(subjectId);
        updateState(PublishState.FAILURE, holder, progressHolder);
        state = PublishState.NONE;
    }
}
