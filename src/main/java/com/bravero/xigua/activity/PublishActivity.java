/*
 * Runs the publish screen, where up to three PublishFragmentBase editors show a picture or a video
 * cover with text. applyTransition reads the launch intent to set the entry source, the media kind
 * and mediaUri. It then either adds a preview fragment in slot 2, when the application holds a
 * directReply, or opens tab 0 or 1 through switchTab. switchTab creates or shows a tab's fragment,
 * hides the other tab, and copies that tab's text, background colour and colour index into it.
 * Clicks, the back key, activity results and touches are all routed to fragments[currentTab], so
 * currentTab must always index a slot that has been filled.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.ForwardSubjectFragment;
import com.bravero.xigua.fragment.PublishFragmentBase;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.api.StatisticApis;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;
import com.bravero.xigua.pool.EntityPool;

import java.io.File;

public class PublishActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    private View titleBar;
    private View secondaryBar;
    private View photoContainer;
    private ImageView closeButton;
    /**
     * The two tab buttons; index 0 and 1 match fragments slots 0 and 1, while slot 2 has no tab.
     */
    private View[] modeTabs;
    private View tipPanel;
    private View tipPanelSecond;

    private View publishButton;
    private TextView titleText;
    private View panelCloseButton;
    private View panelDoneButton;

    private int currentTab; // 当前选中的文字片段tab索引
    private boolean inEditMode;
    private String filePath; // 视频路径
    private String coverFilePath; // 视频封面路径
    private int coverPosition; // 封面位置
    public int sourceType = 0;// 0是拍照部分，1是视频部分
    public Uri mediaUri;
    /**
     * Passed unchanged to each fragment factory call.
     */
    public boolean isLocalFile;
    // 文字片段的编辑fragment, 0 是第一段、1是第二段、2是全部预览
    private PublishFragmentBase[] fragments = new PublishFragmentBase[3];
    /**
     * When true, leaving through the back key opens the main screen instead of returning to the
     * previous one; onDestroy resets it.
     */
    boolean finishOnBack;
    /**
     * Set only by finishPublish; isPublishing reads it for outside shares.
     */
    boolean isLoaded = false;
    /**
     * Where the screen was opened from, taken from the "fromWhere" extra; fromInner when that
     * extra is absent.
     */
    PublishSource entrySource = PublishSource.fromInner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        // Set while this screen exists; onDestroy sets it back to false.
        XGApplication.getInstance().enabled = true;

        bindViews();
        bindListeners();
        // Runs after the views and listeners are bound, because it toggles the bars and close
        // button and may commit fragments into the container.
        applyTransition(getIntent());

        // Paired with unregisterExitReceiver in onDestroy.
        registerExitReceiver();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        secondaryBar = findViewById(R.id.secondary_bar);
        photoContainer = findViewById(R.id.photo_container);
        closeButton = (ImageView) findViewById(R.id.close_button);
        modeTabs = new View[2];
        modeTabs[0] = findViewById(R.id.tab_0);
        modeTabs[1] = findViewById(R.id.tab_1);
        tipPanel = findViewById(R.id.input_tip_panel);
        tipPanelSecond = findViewById(R.id.input_tip_panel_second);

        publishButton = findViewById(R.id.top_right_menu);

        titleText = (TextView) findViewById(R.id.text_title);
        panelCloseButton = findViewById(R.id.head_left_view);
        panelDoneButton = findViewById(R.id.head_right_view);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        modeTabs[0].setOnClickListener(this);
        modeTabs[1].setOnClickListener(this);
        tipPanel.setOnTouchListener(this);
        tipPanelSecond.setOnTouchListener(this);
        publishButton.setOnClickListener(this);
        panelCloseButton.setOnClickListener(this);
        panelDoneButton.setOnClickListener(this);
    }

    /**
     * Chooses preview mode in applyTransition: true only when the application's directReply is
     * non-null.
     */
    private boolean hasCachedImage() {
        return XGApplication.getInstance().directReply != null;
    }

    private void addPreviewFragment() {
        // Set before the fragment exists, so the publish button, activity results and touches
        // already address slot 2.
        currentTab = 2;

        // Pictures build the fragment from mediaUri alone; videos go through createFragment, which
        // also passes filePath and coverPosition.
        if (sourceType == 0) {
            fragments[2] = PublishFragmentBase.newInstanceForImage(2, "file://".concat(mediaUri.getPath()), isLocalFile);
        } else {
            fragments[2] = createFragment(2);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragments[2]);
        transaction.commit();
    }

    /**
     * For outside shares the current fragment's image Uri replaces mediaUri first, so the file the
     * fragment holds is the one removed.
     */
    final void deleteTempImage() {
		if (entrySource == PublishSource.fromOutShare) {
			if (fragments[currentTab] != null)
				mediaUri = fragments[currentTab].getImageUri();
		}
        String action = getIntent().getAction();
        // Deletes only when an action is present and it is not "xigua.compose.image". For example,
        // an action of "xigua.compose.video" with path /a.jpg removes both the media store row and
        // the file, while a null action deletes nothing. Failures are only left unlogged.
        if (action != null && !action.equals("xigua.compose.image") && mediaUri != null && mediaUri.getPath() != null) {
            // The media store row is matched by its DATA column equal to the file path, and it is
            // removed before the file itself.
            String where = MediaStore.Images.Media.DATA + "=?";
            if (getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                    new String[]{mediaUri.getPath()}) > 0) {
                Log.d("Publish", "delete image media from DB success");
            }
            final String fileName = mediaUri.getPath();
            File file = new File(fileName);
            if (file.exists()) {
                boolean delSuccess = file.delete();
                if (delSuccess) {
                    Log.d("Publish", "delete file from sd card success, file Path:" + fileName);
                }
            }
        }
    }
    /**
     * return false if the tab is already selected and not forced
     */
    private boolean switchTab(int tab, boolean force) {
        if (!force && modeTabs[tab].isSelected()) {
            return false;
        }
        modeTabs[0].setSelected(tab == 0);
        modeTabs[1].setSelected(tab == 1);
        // The other tab index wraps: tab 0 gives 1, and tab 1 gives 2 % 2 = 0.
        int anotherTab = tab + 1;
        anotherTab %= 2;

        PublishFragmentBase lastFragment = null;
        // A forced switch drops the existing fragment so a new one is built, and the old one is
        // removed in the same transaction as the add.
        if (force && fragments[tab] != null) {
            lastFragment = fragments[tab];
            fragments[tab] = null;
        }
        // newInstance if not yet added
        if (fragments[tab] == null) {
            if (sourceType == 0) {
                fragments[tab] = PublishFragmentBase.newInstanceForImage(tab, "file://".concat(mediaUri.getPath()), isLocalFile);
            } else {
                fragments[tab] = createFragment(tab);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (lastFragment != null) {
                transaction.remove(lastFragment);
            }

            transaction.add(R.id.fragment_container, fragments[tab]);
            // Only one tab fragment stays visible; the preview in slot 2 is never hidden here.
            if (fragments[anotherTab] != null) {
                transaction.hide(fragments[anotherTab]);
            }
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragments[tab]);
            // hide the another
            if (fragments[anotherTab] != null) {
                transaction.hide(fragments[anotherTab]);
            }
            transaction.commit();
        }

        // Text is copied from the other tab when it exists. Otherwise both setContentText and
        // setContent receive the application's token.
        String text = null;
        if (fragments[anotherTab] != null) {
            text = fragments[anotherTab].getContentText();
        }

        // commit() only schedules the transaction, so these setters reach the new fragment before
        // it is attached.
        if (text == null) {
            fragments[tab].setContentText(XGApplication.getInstance().getToken());
            fragments[tab].setContent(XGApplication.getInstance().getToken());
        } else {
            fragments[tab].setContent(text);
        }

        // When no other tab exists, -1 is passed for both the background colour and the colour
        // index.
        int backgroundColor = -1;
        if(fragments[anotherTab] != null) {
            backgroundColor = fragments[anotherTab].getBackgroundColor();
        }
        fragments[tab].setBackgroundColor(backgroundColor);

        int colorIndex = -1;
        if(fragments[anotherTab] != null) {
            colorIndex = fragments[anotherTab].getColorIndex();
        }
        fragments[tab].setColorIndex(colorIndex);

        // Updated last, so the setters above still read the other tab through anotherTab.
        currentTab = tab;
        return true;
    }

    /**
     * return true to select the tab, else is preview
     */
    private boolean selectTab(final int i) {
        return switchTab(i, false);
    }

    public void applyTransition(Intent intent) {
        // A missing extra means an inner launch, and only that path records the statistic and
        // sends a media scan.
        entrySource = (PublishSource) intent.getSerializableExtra("fromWhere");
        if (entrySource == null) {
            entrySource = PublishSource.fromInner;

           StatisticApis.statAcsoft(intent);
            scanMediaFile(mediaUri);
        }

        // Video results set sourceType to 1, and onMoreClicked loads filePath, coverFilePath and
        // coverPosition, throwing IllegalStateException if the video or cover is missing.
        // resolveImageUri depends on both of these being set.
        if ("xigua.compose.video".equals(intent.getAction())) {
            // the video editor's result: the clip, its cover and the cover's position
            sourceType = 1;
            onMoreClicked();
        }
        mediaUri = entrySource.resolveUri(this, intent);

        // A missing Uri, an empty path or a non-existent file shows a toast and finishes; the
        // return keeps any fragment from being built.
        if (mediaUri == null || TextUtils.isEmpty(mediaUri.getPath()) || !new File(mediaUri.getPath()).exists()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Preview layout: the title bar gives way to the secondary bar and the close button shows
        // a back icon.
        if (hasCachedImage()) {
            titleBar.setVisibility(View.GONE);
            secondaryBar.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.btn_back);
            photoContainer.setBackgroundColor(getResources().getColor(R.color.modify_frame_foreground_color_1));
            closeButton.setVisibility(View.VISIBLE);
            // set as preview, there's cache
            addPreviewFragment();
        } else {
            // pendingCount picks the starting tab, and anything outside 0..1 falls back to 0, so 3
            // opens tab 0 and 1 opens tab 1.
            int pendingCount = XGApplication.getInstance() == null ? 0 : XGApplication.getInstance().pendingCount;
            if (pendingCount < 0 || pendingCount > 1) {
                pendingCount = 0;
            }
            // Outside shares force a rebuild even when that tab is already selected.
            switchTab(pendingCount, entrySource == PublishSource.fromOutShare);
        }
    }

    /**
     * Broadcasts a scan request for the Uri through the application context rather than this
     * activity.
     */
    public void scanMediaFile(Uri contentUri) {
        Context context=XGApplication.getInstance();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Edit mode hides the photo area, shows the publish button and swaps the title. The head-left
     * button and the back key call this with (false, true), and setEditing(false) calls it with
     * publishIt false.
     */
    public void setEditMode(boolean value, boolean publishIt) {
        inEditMode = value;
        photoContainer.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        publishButton.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        titleText.setText(inEditMode ? R.string.label_edit_mode : R.string.activity_title_publish);

        if (!inEditMode) {
            View focus = getCurrentFocus();
            // The keyboard is hidden using the focused view's window token, or the decor view's
            // token when nothing has focus.
            KeyboardUtil.hideKeyboard(this, (focus != null ? focus : getWindow().getDecorView()).getWindowToken());
            // Leaving edit mode tells the current fragment its editor is ready; publishIt then
            // also reports the publish as finished.
            fragments[currentTab].onEditorReady();
        }
        if(publishIt) {
            fragments[currentTab].onPublishFinished();
        }
    }

    /**
     * Videos use the cover file, which needs coverFilePath set by onMoreClicked; pictures use the
     * intent's data.
     */
    public Uri resolveImageUri(Intent intent) {
        if (sourceType == 1) {
            return Uri.fromFile(new File(coverFilePath));
        } else {
            return intent.getData();
        }
    }

    public PublishFragmentBase createFragment(int i) {
        return PublishFragmentBase.newInstance(i, 1, filePath, coverPosition, "file://".concat(mediaUri.getPath()), isLocalFile);
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public boolean isFromOutShare() {
        return entrySource == PublishSource.fromOutShare;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * The video's path; the fragments reset it (null) while a picture shared from another app is
     * still being prepared.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Called by the fragment once the shared picture is prepared and shown: from now on the
     * screen counts as loaded.
     */
    public void finishPublish() {
        isLoaded = true;
    }

    /**
     * True while a picture shared from another app is still being prepared.
     */
    public boolean isPublishing() {
        return isFromOutShare() && !isLoaded;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the current tab's fragment receives activity results.
        fragments[currentTab].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pan adjustment for the keyboard applies only while the screen is in the foreground;
        // onPause switches it off.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterExitReceiver();

        // Clears the application's location and enabled flag along with the pooled entities'
        // checked flags, so the next publish starts clean.
        XGApplication.getInstance().setLocation((XGLocation) null);
        finishOnBack = false;
        XGApplication.getInstance().enabled = false;
        // 清空所有用户候选的tag
        EntityPool.clearCheckedFlags();
    }

    /**
     * At most one confirmation dialog; onNewIntent dismisses a showing one before it may build
     * another.
     */
    private XGAlertDialog shareDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // entrySource is overwritten by every new intent, but only outside shares and links ask
        // whether to publish again.
        entrySource = (PublishSource) intent.getSerializableExtra("fromWhere");
        if (entrySource == PublishSource.fromOutShare || entrySource == PublishSource.fromOutLink) {
            showConfirmDialog(intent);
        }
    }

    private void showConfirmDialog(Intent intent) {
        shareDialog = new XGAlertDialog(this, R.string.dialog_publish_again_message);
        shareDialog.setPositiveButton(getString(R.string.dialog_btn_yes_set_again), new PublishDialogClickListener(this, intent));
        shareDialog.setNegativeButton(getString(R.string.dialog_btn_cancel), new PublishDialogDismissListener(this));
        shareDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on a tip panel hides that panel. Returning true consumes every touch on both
        // panels, so none reaches the views beneath.
        switch (v.getId()) {
            case R.id.input_tip_panel:
                tipPanel.setVisibility(View.GONE);
                break;
            case R.id.input_tip_panel_second:
                tipPanelSecond.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                // Picture sessions delete their temporary image before closing; video sessions
                // keep their files.
                if (sourceType == 0) {
                    deleteTempImage();
                }
                finish();
                break;

            case R.id.tab_0: {
                // false means the tab was already selected, so a second tap opens that tab's
                // preview.
                boolean tabSelected = selectTab(0);

                if (!tabSelected) {
                    // 点击预览picture
                    fragments[0].onPublishPreview();
                }
                break;
            }
            case R.id.tab_1: {
                boolean tabSelected = selectTab(1);

                if (!tabSelected) {
                    // 点击预览picture
                    fragments[1].onPublishPreview();
                }
                break;
            }

            case R.id.top_right_menu:
                // Previews whatever slot is current, including the preview slot 2.
                fragments[currentTab].onPublishPreview();
                break;

            case R.id.head_left_view:
                if (inEditMode) {
                    setEditMode(false, true);
                }
                break;

            case R.id.head_right_view:
                if (inEditMode) {
                    setEditing(false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the first tip panel, then the second, then edit mode
        // (publishing it), and only then the screen.
        if (tipPanel.getVisibility() == View.VISIBLE) {
            tipPanel.setVisibility(View.GONE);
        } else if (tipPanelSecond.getVisibility() == View.VISIBLE) {
            tipPanelSecond.setVisibility(View.GONE);
        } else if (inEditMode) {
            setEditMode(false, true);
        } else {
            if (sourceType == 0) {
                deleteTempImage();
            }
            if (finishOnBack) {
                IntentRouter.openMain(this);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    public void setEditing(boolean value) {
        setEditMode(value, false);
    }

    public void setCoverPosition(int position) {
        coverPosition = position;
    }

    public int getCoverPosition() {
        return coverPosition;
    }

    /**
     * 把触摸事件转发给当前的ForwardSubjectFragment
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches a ForwardSubjectFragment in the current slot before normal dispatch,
        // and the result still comes from super.
        if(fragments != null && fragments[currentTab] != null && fragments[currentTab] instanceof ForwardSubjectFragment) {
            ForwardSubjectFragment subjectFragment = (ForwardSubjectFragment) fragments[currentTab];
            subjectFragment.onTouchOutside(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 读取传入的视频文件路径、封面路径和封面位置
     */
    public void onMoreClicked() {

        // Reads the video editor's extras: an empty or missing path, a missing file or an empty
        // cover name throws. The cover file's existence is not checked, and COVER_POSITION
        // defaults to 0.
        filePath = getIntent().getStringExtra("FILE_PATH");
        if (filePath == null || TextUtils.isEmpty(filePath)) throw new IllegalStateException("没有传入视频文件");

        if (!new File(filePath).exists()) throw new IllegalStateException("mFilePath:" + filePath + "所指向的视频文件不存在");

        coverFilePath = getIntent().getStringExtra("COVER_FILE_NAME");
        if (coverFilePath == null || TextUtils.isEmpty(coverFilePath)) throw new IllegalStateException("没有传入视频封面");

        coverPosition = getIntent().getIntExtra("COVER_POSITION", 0);
    }
}
