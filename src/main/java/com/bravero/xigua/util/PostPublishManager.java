/*
 * Keeps one row view per subject id in a container and moves it through upload states, driven by
 * the nested callback that the single instance registers with PostApis when created. Progress,
 * success, failure and start each look up the row and call updateState, which compares against one
 * state shared by all rows. Rows come from restoreItems for a loaded list or addUploadingItem for
 * a new subject and leave through removeItem; delete confirmation reads itemViews to learn when
 * none remain. The context must be set before any dialog opens.
 */
package com.bravero.xigua.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.PostApis;
import com.bravero.xigua.models.api.PublishCache;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.pool.EntityPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPublishManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PostPublishManager instance;
    /**
     * One state for all rows; updateState skips work when asked for this state, and its callers
     * set it afterwards.
     */
    private PublishState state = PublishState.NONE;
    /**
     * Package-visible so the delete confirmation can see when it becomes empty; a key here means
     * its row was added to the container.
     */
    Map<String, PostItemHolder> itemViews = new HashMap<>();
    /**
     * Called after a confirmed delete leaves no rows; may be null.
     */
    TabReselectListener listener;
    /**
     * Used for the dialogs and, cast to Activity, for the settings action.
     */
    Context context;
    /**
     * Rows are built only while this is set; removeItemView expects it to be set.
     */
    private ViewGroup container;

    public static PostPublishManager getInstance() {
        if (instance == null) {
            instance = new PostPublishManager();
        }
        return instance;
    }

    private PostPublishManager() {
        // Registers the nested callback so upload events reach rows once the instance exists.
        PostApis.setPostSubjectDelegate(createCallback());
    }

    private void removeItemView(View view) {
        container.removeView(view);
    }

    /**
     * Acts only on rows that exist; after the first call the shared state is UPLOADING, so later
     * calls only move the bar, and 25.0 sets it to 25.
     */
    private void updateProgress(String subjectId, float progress) {
        PostItemHolder holder = itemViews.get(subjectId);
        if (holder != null) {
            updateState(PublishState.UPLOADING, holder);
            state = PublishState.UPLOADING;
            holder.progressBar.setProgress((int) progress);
        }
    }

    /**
     * Accepts only zero or negative numeric ids: a positive id throws IllegalArgumentException and
     * a non-numeric one NumberFormatException. Existing rows only get their image set again; a new
     * row needs a container, gets the given state, and is appended or, with insert, put first at
     * full width.
     */
    private void showItem(String subjectId, XGImage image, PublishState newState, boolean insert) {
        int id = Integer.parseInt(subjectId);
        if (id > 0) {
            throw new IllegalArgumentException();
        }
        PostItemHolder itemHolder = itemViews.get(subjectId);
        if (itemHolder == null && container != null) {
            itemHolder = createItemView(subjectId);
            itemViews.put(subjectId, itemHolder);
            updateState(newState, itemHolder);
            if (!insert) {
                container.addView(itemHolder.rootView);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                container.addView(itemHolder.rootView, 0, lp);
            }
        }
        if (itemHolder == null) {
            return;
        }
        // Local file URLs go to the image view directly; others go through the image loader with
        // its cached sampling options.
        if (image.url.startsWith("file:")) {
            itemHolder.imageView.setImageURI(Uri.parse(image.url));
        } else {
            ImageLoaderHelper.displayImage(image, itemHolder.imageView, ImageLoaderHelper.inSampleCachedOptions);
        }
    }

    /**
     * Does nothing for a null holder, for NONE, or when the shared state already equals the new
     * one; it never writes the shared state.
     */
    private void updateState(PublishState newState, PostItemHolder holder) {
        if (newState == state || holder == null) {
            return;
        }
        switch (newState) {
            case UPLOADING:
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.textView.setText("");
                holder.textView.setVisibility(View.GONE);
                holder.retryButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                break;
            case FAILURE:
                holder.textView.setText("发布失败");
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(Color.parseColor("#929292"));
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.GONE);
                holder.retryButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                holder.textView.setText("发布成功");
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(Color.parseColor("#000000"));
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.GONE);
                holder.retryButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                break;
            case DEFAULT:
                holder.textView.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.retryButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Inflates with no parent, hence the suppression, using the application context; the retry and
     * delete listeners are bound to this subject id.
     */
    @SuppressLint("InflateParams")
    private PostItemHolder createItemView(String subjectId) {
        PostItemHolder holder = new PostItemHolder(this);
        Context context = XGApplication.getInstance().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        holder.rootView = inflater.inflate(R.layout.item_post_published, null);
        holder.imageView = (ImageView) holder.rootView.findViewById(R.id.post_published_thumbnail);
        holder.textView = (TextView) holder.rootView.findViewById(R.id.post_published_tips);
        holder.progressBar = (ProgressBar) holder.rootView.findViewById(R.id.post_published_progressbar);
        holder.retryButton = (ImageView) holder.rootView.findViewById(R.id.post_published_retry);
        holder.deleteButton = (ImageView) holder.rootView.findViewById(R.id.post_published_delete);
        holder.retryButton.setOnClickListener(new PostRetryClickListener(this, subjectId));
        holder.deleteButton.setOnClickListener(new PostDeleteClickListener(this, subjectId));
        return holder;
    }

    /**
     * Needs the context from setContext; confirming runs PostConfirmDeleteListener, and cancel
     * only closes the dialog.
     */
    final void showDeleteDialog(final String subjectId) {
        XGAlertDialog dialog = new XGAlertDialog(context, "确定删除？");
        dialog.setPositiveButton(context.getString(R.string.ok), new PostConfirmDeleteListener(this, subjectId))
                .setNegativeButton(context.getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * Offers retry, a settings shortcut that casts the context to Activity, and a no-retry button.
     */
    final void showRetryDialog(String subjectId) {
        XGAlertDialog dialog = new XGAlertDialog(context, R.string.publish_failed_wifi);
        dialog.setPositiveButton(context.getString(R.string.retry), new PostRetryConfirmListener(this, subjectId))
                .setNeutralButton(context.getString(R.string.setting), new PostSettingsClickListener(this))
                .setNegativeButton(context.getString(R.string.no_retry), null);
        dialog.show();
    }

    /**
     * Back to the default look only if PostApis accepts the retry; the shared state is left alone.
     */
    final void retryPublish(String subjectId) {
        if (PostApis.retryPostSubject(subjectId)) {
            PostItemHolder holder = itemViews.get(subjectId);
            updateState(PublishState.DEFAULT, holder);
        }
    }

    /**
     * Called when an upload starts; sets the default look, then clears the shared state to NONE.
     */
    final void onPublishReset(String subjectId) {
        PostItemHolder holder = itemViews.get(subjectId);
        updateState(PublishState.DEFAULT, holder);
        state = PublishState.NONE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(TabReselectListener listener) {
        this.listener = listener;
    }

    /**
     * Every element must be an XGPostWrapper or the cast throws. Status -1 removes the subject
     * from the publish cache and shows no row; 4 shows the default look; any other status shows
     * failure.
     */
    public void restoreItems(List<? extends XGData> list) {
        for (XGData d : list) {
            XGPostWrapper data = (XGPostWrapper) d;
            XGSubject subject = data.post.subject;
            PublishState state = PublishState.DEFAULT;
            int status = PostApis.getRequestStatusById(subject.id);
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
     * Looks the subject up in EntityPool and puts its row first in the default look.
     */
    public void addUploadingItem(String subjectId) {
        XGSubject subject = EntityPool.getSubject(subjectId);
        showItem(subjectId, subject.imageIcon, PublishState.DEFAULT, true);
    }

    /**
     * True when no row holders are kept.
     */
    public boolean isEmpty() {
        return itemViews == null || itemViews.isEmpty();
    }

    public View getContainer() {
        return container;
    }

    /**
     * Success look, then the shared state goes back to NONE so the next upload's first progress
     * sets up the bar again.
     */
    public void onPublishSuccess(String subjectId) {
        PostItemHolder holder = itemViews.get(subjectId);
        updateState(PublishState.SUCCESS, holder);
        state = PublishState.NONE;
    }

    /**
     * The constructor registers one of these; each call builds a new callback.
     */
    public PublishListener createCallback() {
        return new PostPublishCallback(this);
    }

    /**
     * Failure look with retry and delete shown, then the shared state goes back to NONE.
     */
    public void onPublishFailure(String subjectId) {
        PostItemHolder holder = itemViews.get(subjectId);
        updateState(PublishState.FAILURE, holder);
        state = PublishState.NONE;
    }

    /**
     * Detaches the view and forgets the holder; an unknown id does nothing.
     */
    public void removeItem(String subjectId) {
        PostItemHolder holder = itemViews.get(subjectId);
        if (holder != null) {
            removeItemView(holder.rootView);
            itemViews.remove(subjectId);
        }
    }

    /**
     * Moves the row of a post through the upload: progress, then success or failure; a start puts
     * it back to its default look.
     */
    static class PostPublishCallback extends PublishListener {
        /**
         * The manager whose rows this callback updates.
         */
        private final PostPublishManager owner;

        PostPublishCallback(PostPublishManager owner) {
            this.owner = owner;
        }

        @Override
        public void onStart(String subjectId) {
            owner.onPublishReset(subjectId);
            super.onStart(subjectId);
        }

        @Override
        public void onProgress(String subjectId, int progress, int total) {
            // Events with a zero or negative total are not forwarded, so the division always has a
            // positive divisor; 30 of 120 gives 25.0.
            if (total > 0) {
                owner.updateProgress(subjectId, (float) progress / total * 100);
            }
            super.onProgress(subjectId, progress, total);
        }

        @Override
        public void onFinished(String subjectId, boolean isSuccess) {
            // A finish without success is handled the same way as a failure.
            if (isSuccess) {
                owner.onPublishSuccess(subjectId);
            } else {
                owner.onPublishFailure(subjectId);
            }
            super.onFinished(subjectId, isSuccess);
        }

        @Override
        public void onFailure(String subjectId) {
            owner.onPublishFailure(subjectId);
            super.onFailure(subjectId);
        }
    }
}
