/*
 * Base fragment for the publish screen, where the user writes text over an image or video cover.
 * newInstance chooses the concrete subclass and packs its arguments. Subclasses call initViews,
 * bindListeners and initPublishData, in that order. An image shared from another app is compressed
 * on a single-thread executor, then shown on the main thread. Typed text is kept in contentText
 * with a 300-character limit. submitPublish builds an XGSubject from the image, the video and the
 * intent's filter extras and passes it to the subclass hook onSubjectReady. Results from the
 * cover, label, mention and colour screens arrive in onActivityResult.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.PublishActivity;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGVideo;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.XGImageScaleUtils;
import com.bravero.xigua.util.BitmapHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PublishFragmentBase extends Fragment implements TextWatcher, View.OnClickListener {
    /**
     * -1 means no background colour was chosen; createImageInfo then uses a fixed default colour
     * string.
     */
    int backgroundColor = -1;
    View coverBar;
    TextView coverTextView;
    private int colorIndex = -1;
    private EditText contentEdit;
    /**
     * Last known editor text; onResume writes it back into the editor.
     */
    private String contentText;
    protected String imageUri;
    protected ImageView imageView;
    /**
     * Whether the image was edited before reaching this screen, read from the arguments and copied
     * into the subject.
     */
    private boolean isEdited;
    /**
     * Set by PublishFragmentImageScaleListener; while true, tapping the image does not open the
     * modify screen.
     */
    protected boolean isImageScaled;

    private View labelButton;
    private String originalImageUri;
    /**
     * Image path exactly as passed in the arguments, kept so resetImagePath can return to it.
     */
    private String originalPath;
    protected View headerView;
    public int publishType;
    /**
     * Cursor position saved before the label or mention screen opens, so the returned text is
     * inserted there.
     */
    private int selectionPosition;
    /**
     * Runs the single image-copy task for shared images and is shut down right after that task is
     * submitted.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Scale reported by the image scale listener, passed on to the modify screen.
     */
    protected double scaleFactor;
    protected TextView submitButton;
    protected PublishActivity publishActivity;
    protected View toolbarView;

    public String videoPath;
    private View mentionButton;
    private View bottomLayout;
    private TextView wordCountView;
    private TextView toolbarTextView;
    /**
     * True while setContent rewrites the editor, so the text-change callback does not update the
     * word count mid-rewrite.
     */
    private boolean isSettingText;

    /**
     * fragmentType 0 gives PublishFragment, 1 gives ForwardSubjectFragment, and any other value
     * gives ShareToGroupFragment. Video keys are added only when publishType is 1; for example,
     * newInstanceForImage(1, path, false) yields a ForwardSubjectFragment with publishType 0 and
     * no video_path.
     */
    public static PublishFragmentBase newInstance(int fragmentType, int publishType, String videoPath, int coverPosition, String imagePath, boolean isEdited) {
        PublishFragmentBase publishFragment;

        if (fragmentType == 0) {
            publishFragment = new PublishFragment();
        } else if (fragmentType == 1) {
            publishFragment = new ForwardSubjectFragment();
        } else {
            publishFragment = new ShareToGroupFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putInt("type_publish", publishType);
        arguments.putString("image_uri", imagePath);
        arguments.putBoolean("is_edited", isEdited);
        if (publishType == 1) {
            arguments.putString("video_path", videoPath);
            arguments.putInt("cover_position", coverPosition);
        }
        publishFragment.setArguments(arguments);
        return publishFragment;
    }

    public static PublishFragmentBase newInstanceForImage(int fragmentType, String imagePath, boolean isEdited) {
        return newInstance(fragmentType, 0, null, 0, imagePath, isEdited);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void startMainActivity(String subjectId, XGDirectSession direct_session, Destination destination) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("direct_session", direct_session);
        // CLEAR_TOP returns to an existing MainActivity rather than stacking a new one; the
        // startActivity override below also applies the slide transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("destination", destination);
        startActivity(intent);
    }

    protected void openSubjectDestination(String subjectId, Destination destination) {
        startMainActivity(subjectId, null, destination);
    }

    protected void openDirectSession(XGDirectSession direct_session, Destination destination) {
        startMainActivity(null, direct_session, destination);
    }

    public void onEditorReady() {
    }

    protected void onSubjectReady(XGSubject subject) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved text into the editor, since the editor's content may not survive view
        // recreation.
        if (!isHidden()) {
            setContent(this.contentText);
        }
    }

    public void onPublishPreview() {
    }

    public void onPublishFinished() {
    }

    protected void resetPublishState() {
        ((PublishActivity) getActivity()).setFilePath(null);
    }

    protected void finishPublishActivity() {
        ((PublishActivity) getActivity()).finishPublish();
    }

    protected void hideLabelButton() {
        this.labelButton.setVisibility(View.GONE);
    }

    protected void hideMentionButton() {
        this.mentionButton.setVisibility(View.GONE);
    }

    protected void setProgressVisible(boolean editing) {
        ((PublishActivity) getActivity()).setEditing(editing);
    }

    public void setContent(String text) {
        // Writes text into the editor and records it as contentText. A non-empty text replaces the
        // editor's content, with isSettingText set so afterTextChanged does not recount. An empty
        // or null text clears the editor instead. The editor takes focus in both cases, provided
        // it exists.
        Log.e(PublishFragmentBase.class.getSimpleName(), "setContent:" + text);
        refreshWordCount();
        if (!TextUtils.isEmpty(text) && this.contentEdit != null) {
            this.isSettingText = true;
            // Clearing and appending each trigger afterTextChanged, which also assigns
            // contentText; the flag only suppresses the word-count update.
            this.contentEdit.getText().clear();
            this.contentEdit.getText().append(text);
            this.isSettingText = false;
        }
        this.contentText = text;
        if (this.contentEdit != null) {
            this.contentEdit.requestFocus();
            if (TextUtils.isEmpty(text)) {
                this.contentEdit.getText().clear();
            }
        }
    }

    /**
     * Must run before bindListeners and initPublishData, which use these views without null
     * checks.
     */
    protected void initViews(View view) {
        headerView = view.findViewById(R.id.root);
        coverBar = view.findViewById(R.id.publish_cover_bar);
        coverTextView = (TextView) view.findViewById(R.id.publish_txt_cover);
        imageView = (ImageView) view.findViewById(R.id.publish_pic);
        submitButton = (TextView) view.findViewById(R.id.btn_submit);
        contentEdit = (EditText) view.findViewById(R.id.input_content);
        wordCountView = (TextView) view.findViewById(R.id.word_count);
        toolbarTextView = (TextView) view.findViewById(R.id.publish_toolbar_text);
        labelButton = view.findViewById(R.id.ib_put_label);
        mentionButton = view.findViewById(R.id.ib_mention_user);
        bottomLayout = view.findViewById(R.id.publish_bottom_toolbar);
        toolbarView = view.findViewById(R.id.publish_toolbar);
    }

    protected void bindListeners() {
        submitButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
        toolbarTextView.setOnClickListener(this);
        labelButton.setOnClickListener(this);
        mentionButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps contentText in step with every edit, including edits made by label or mention
        // insertion.
        this.contentText = editable.toString();
        updateWordCount(editable.toString());
    }

    private void updateWordCount(String text) {
        // The counter appears only within 10 characters of the 300 limit. Text of 295 characters
        // shows 5; text of 305 shows -5 in a different colour; text of 200 hides the counter.
        // Empty text and programmatic rewrites leave the counter as it was.
        if (this.wordCountView != null && !this.isSettingText && !TextUtils.isEmpty(text)) {
            int 字数 = 300 - text.length();
            if (字数 <= 10) {
                this.wordCountView.setVisibility(View.VISIBLE);
                this.wordCountView.setText(String.valueOf(字数));
                this.wordCountView.setTextColor(字数 < 0 ? -246215 : -16777216);
            } else {
                this.wordCountView.setVisibility(View.GONE);
            }
            this.contentText = text;
            // Realigns the toolbar after the counter may have changed visibility.
            updateCoverMargin();
        }
    }

    /**
     * Reads the arguments stored by newInstance. The cover bar is shown for video posts.
     */
    protected void initPublishData() {
        XGApplication.getInstance().loadSaveImageFlag();
        publishActivity = (PublishActivity) getActivity();
        publishType = getArguments().getInt("type_publish");
        if (publishType == 1) {
            coverBar.setVisibility(View.VISIBLE);
            videoPath = getArguments().getString("video_path");
        }
        imageUri = getArguments().getString("image_uri");
        originalPath = imageUri;
        isEdited = getArguments().getBoolean("is_edited", false);

        // For a shared image, imageUri is cleared and saving the image is turned off until the
        // compressed copy is ready. The copy task then calls loadImage and finishPublishActivity
        // back on the main thread. After shutdown the executor accepts no further tasks, though
        // the task already submitted still runs.
        if (isFromOutShare()) {
            Log.d(PublishFragmentBase.class.getSimpleName(), "fromOutShare");
            XGApplication.getInstance().setSaveImage(false);
            imageUri = "";
            resetPublishState();
            // the shared image is prepared off the main thread, then shown
            executor.execute(new PublishFragmentCopyRunnable(this));
            executor.shutdown();
        } else {
            // Ordinary images are shown at once from the argument URI.
            loadImage();
        }
    }

    protected boolean isFromOutShare() {
        return this.publishActivity.isFromOutShare();
    }

    /**
     * Moves the toolbar's top margin to the bottom layout's current top. This assumes the toolbar
     * sits in a RelativeLayout, since the cast would fail otherwise.
     */
    private void updateCoverMargin() {
        if (this.bottomLayout != null) {
            int top = this.bottomLayout.getTop();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.toolbarView.getLayoutParams();
            layoutParams.topMargin = top;
            this.toolbarView.requestLayout();
        }
    }

    public void setContentText(String text) {
        this.contentText = text;
    }

    private void registerImageScaleListener() {
        // Scale detection is registered only for image posts, keyed by the current imageUri.
        if (this.publishType == 0) {
            XGImageScaleUtils.getInstance().setOnProcessImageScaleListener(this.imageUri, new PublishFragmentImageScaleListener(this));
        }
    }

    public void loadImage() {
        registerImageScaleListener();
        // Video covers are set directly as a URI; images go through the shared image loader.
        if (this.publishType == 1) {
            this.imageView.setImageURI(Uri.parse(this.imageUri));
        } else {
            ImageLoaderHelper.displayImage(this.imageUri, this.imageView, ImageLoaderHelper.plainOptions);
        }
    }

    void resolveImagePath() {
        this.imageUri = BitmapHelper.compressImage(getActivity(), this.originalPath.replace("file://", ""), false);
        this.imageUri = "file://" + this.imageUri;
        this.originalImageUri = this.imageUri;
    }

    public String getContentText() {
        // Reads the editor directly, so it can differ from contentText during a programmatic
        // rewrite.
        return this.contentEdit.getText().toString();
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * The colour is always stored but applied to the image view only when the view exists and the
     * value is not -1.
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (this.imageView != null && this.backgroundColor != -1) {
            this.imageView.setBackgroundColor(this.backgroundColor);
        }
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void refreshWordCount() {
        updateWordCount(this.contentText);
    }

    /**
     * Filter settings come from the hosting activity's intent; a missing extra gives filter id 0
     * and false for each flag.
     */
    protected FilterParam2 buildFilterConfig() {
        Intent intent = getActivity().getIntent();
        int filterId = intent.getIntExtra("FilterID", 0);
        FilterParam2 filterConfig = new FilterParam2();
        boolean isBlurred = intent.getBooleanExtra("IsBlurred", false);
        boolean isBrightnessAdjusted = intent.getBooleanExtra("IsBrightnessAdjusted", false);
        boolean isContrastAdjusted = intent.getBooleanExtra("IsContrastAdjusted", false);
        boolean isMakeup = intent.getBooleanExtra("IsMakeup", false);
        filterConfig.setFilterId(filterId);
        filterConfig.setBlurred(isBlurred);
        filterConfig.setBrightnessAdjusted(isBrightnessAdjusted);
        filterConfig.setContrastAdjusted(isContrastAdjusted);
        filterConfig.setMakeup(isMakeup);
        return filterConfig;
    }

    public void submitPublish() {
        // The 300-character limit applies to the trimmed text; 301 characters or more shows a
        // toast and publishes nothing.
        String content = this.contentEdit.getText().toString().trim();
        if (content.length() > 300) {
            CommonUtils.showToast(getString(R.string.word_limit_exceed, Integer.valueOf(300)));
            return;
        }
        XGSubject subject = buildSubject();
        // Full-width ＃ becomes ASCII #. Any run of four or more whitespace characters becomes the
        // line_break string resource, so "a" followed by four newlines and then "b" turns into
        // "a", line_break, "b".
        subject.text = content.replace('＃', '#').replaceAll("\\s{4,}", getResources().getString(R.string.line_break));
        // The subclass hook runs before the group check, so a groupId it sets decides which
        // timestamp is updated.
        onSubjectReady(subject);
        if (subject.groupId != null) {
            CurrentUserApis.getCurrentUser().friendLastUpdateTime = System.currentTimeMillis();
        } else {
            CurrentUserApis.getCurrentUser().postLastUpdateTime = System.currentTimeMillis();
        }
    }

    private XGImage createImageInfo() {
        // A shared image first switches imageUri to the compressed copy or to the original path,
        // depending on the app setting.
        if (isFromOutShare()) {
            resetImagePath();
        }
        String imageId = "-100";
        String path = this.imageUri.replace("file://", "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, which gives the width and height without loading the
        // pixels.
        options.inJustDecodeBounds = true;
        String color;
        if (this.backgroundColor != -1) {
            // toHexString gives eight hex digits for an opaque colour; for example 0xFF336699
            // becomes "ff336699".
            color = Integer.toHexString(this.backgroundColor);
        } else {
            color = "ffcbcbcb";
        }
        BitmapFactory.decodeFile(path, options);
        return new XGImage(this.imageUri, imageId, options.outWidth, options.outHeight, color);
    }

    protected void resetImagePath() {
        // Chooses between the compressed copy and the untouched original according to the
        // publish-original setting.
        if (!XGApplication.getInstance().isPublishOriginalImage()) {
            this.imageUri = this.originalImageUri;
        } else {
            this.imageUri = this.originalPath;
        }
    }

    /**
     * The one image serves as icon, cover and the single entry of images. createAt is in seconds,
     * while publishTime is a millisecond string. The video and its flag are set only for
     * publishType 1.
     */
    protected XGSubject buildSubject() {
        XGSubject subject = new XGSubject();
        subject.user = CurrentUserApis.getCurrentUser();
        subject.imageIcon = createImageInfo();
        if (this.publishType == 1) {
            subject.setVideoFlag(true);
            subject.video = new XGVideo(this.videoPath);
        }
        subject.cover = subject.imageIcon;
        subject.coverId = subject.cover.id;
        subject.images = new ArrayList<>();
        subject.images.add(subject.imageIcon);
        subject.createAt = System.currentTimeMillis() / 1000;
        subject.isImageEdited = this.isEdited;
        subject.publishTime = "" + System.currentTimeMillis();
        subject.filterName = getActivity().getIntent().getStringExtra("FilterName");
        return subject;
    }

    public Uri getImageUri() {
        // Null until resolveImagePath has produced a compressed copy.
        return TextUtils.isEmpty(this.originalImageUri) ? null : Uri.parse(this.originalImageUri);
    }

    private void overrideTransition() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.activity_slide_in, R.anim.alpha_out_exit_activity);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started from this fragment uses the same slide-in transition.
        super.startActivity(intent);
        overrideTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Request code 2 returns from the cover screen; 10001 and
        // 10002 return a label and a nickname to insert at the saved cursor position; 10009
        // returns a background colour and its index.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    int coverPosition = data.getIntExtra("COVER_POSITION", 0);
                    this.publishActivity.setCoverPosition(coverPosition);
                    String coverFileName = data.getStringExtra("COVER_FILE_NAME");
                    // The cover position is stored even when no cover file name comes back; the
                    // image changes only for a non-empty name.
                    if (coverFileName != null && !"".equals(coverFileName)) {
                        this.imageUri = "file://".concat(coverFileName);
                        if (this.publishType == 1) {
                            ImageLoaderHelper.displayImage(this.imageUri, this.imageView, ImageLoaderHelper.plainOptions);
                            break;
                        }
                        ImageLoaderHelper.displayImage(this.imageUri, this.imageView, ImageLoaderHelper.plainOptions);
                        break;
                    }
                    break;
                case 10001:
                    String label = data.getStringExtra("label");
                    if (!TextUtils.isEmpty(label)) {
                        this.contentEdit.getText().insert(this.selectionPosition, label);
                        break;
                    }
                    break;
                case 10002:
                    String nickname = data.getStringExtra("nickname");
                    if (!TextUtils.isEmpty(nickname)) {
                        this.contentEdit.getText().insert(this.selectionPosition, nickname);
                        break;
                    }
                    break;
                case 10009:
                    // Without a colour extra the background falls back to white and the index to
                    // -1.
                    this.backgroundColor = data.getIntExtra("color", getActivity().getResources().getColor(R.color.white));
                    this.colorIndex = data.getIntExtra("colorIndex", -1);
                    this.imageView.setBackgroundColor(this.backgroundColor);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.publish_pic) {
            if (this.publishType == 1) {
                IntentRouter.openVideoCover(getActivity(), this.videoPath, this.imageUri.replace("file://", ""), this.publishActivity.getCoverPosition());
            } else if (!this.isImageScaled) {
                IntentRouter.openPublishModify(getActivity(), this.imageUri, this.scaleFactor, this.colorIndex);
            }
        } else if (id == R.id.ib_put_label) {
            // The cursor is saved now because onActivityResult inserts the returned text at this
            // position.
            this.selectionPosition = this.contentEdit.getSelectionStart();
            IntentRouter.openLabelInsert(this);
        } else if (id == R.id.ib_mention_user) {
            this.selectionPosition = this.contentEdit.getSelectionStart();
            IntentRouter.openSelectFriendWithNickname(this, true, this.contentEdit.getEditableText().toString());
        } else if (id == R.id.btn_submit) {
            // The button is disabled only while submitPublish runs on this thread, then enabled
            // again.
            view.setEnabled(false);
            submitPublish();
            view.setEnabled(true);
        }
    }

    public boolean isDraftMode() {
        return this.publishActivity.isLoaded();
    }
}
