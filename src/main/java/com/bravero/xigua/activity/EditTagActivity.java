/*
 * Edits the tag points on a subject's cover image and returns or uploads them. onCreate takes the
 * subject either from the intent's serialized extra (the publish flow, which is the default) or
 * from EntityPool by id. It then binds the views and displays the cover scaled to the screen, with
 * any existing points on the EditorTagLayer. Confirm either returns the subject with the layer's
 * points as the "subject" result or sends them through PointApis.modifyPoint. Touches outside the
 * layer, and pausing, hide the layer's last delete view.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.PointApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.EditorTagLayer;
import com.bravero.xigua.uiwidget.TagLayer.TagChangeListener;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.pool.EntityPool;

public class EditTagActivity extends BaseActivity implements OnClickListener,
		TagChangeListener {

	/**
	 * Static, so it holds the flag from the most recently created instance, and isFromPublish can
	 * read it without an instance.
	 */
	private static boolean fromPublish = false;
	private CommonHeader header;
	private EditorTagLayer tagLayer;
	private TextView hintText;
	private XGSubject subject;
	private View coverContainer;
	private View coverLayout;
	private ImageView coverImage;
	private Button confirmButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tag);
		// A missing extra counts as the publish flow.
		fromPublish = getIntent().getBooleanExtra("isFromPublish", true);
		if (fromPublish) {
			subject = (XGSubject) getIntent().getSerializableExtra("subject");
			subject.updateCoverImage();
		} else {
			String subjectID =  getIntent().getStringExtra("subject_id");
			subject = EntityPool.getSubject(subjectID);
		}
		// Views must be bound before loadSubjectCover uses coverImage, coverLayout and tagLayer.
		onMoreClicked();
		loadSubjectCover();
	}

	public static boolean isFromPublish() {
		return fromPublish;
	}

	private void initHeader() {
		header = (CommonHeader) findViewById(R.id.header_layout);
		header.setOnClickListener(this);
		header.getLeftButton().setVisibility(View.GONE);
		header.getRightButton().setVisibility(View.GONE);
		header.getTitleTextView().setText(R.string.tag_edit);
		header.getTitleTextView().setTextColor(
				getResources().getColor(R.color.black));
		header.setBackgroundColor(getResources().getColor(R.color.white));
		header.hiddenLine();
	}

	private void adjustCoverSize() {
		int screenHeight = ScreenUtils.getScreenHeight(this);
		coverContainer.getLayoutParams().height = screenHeight;
		coverContainer.requestLayout();
		int originHeight = subject.cover.height;
		int originWidth = subject.cover.width;
		// The longer side of the cover is scaled to the screen height, keeping the aspect ratio: a
		// 1080x1440 cover on a 1920 px screen gives scale 1.333 and a 1440x1920 layout.
		float scale = screenHeight * 1.0f / Math.max(originWidth, originHeight);
		ViewGroup.LayoutParams params = coverLayout.getLayoutParams();
		params.width = (int) (originWidth * scale );
		params.height = (int) (originHeight * scale);
		coverLayout.requestLayout();

	}

	private void loadSubjectCover() {
		// With no subject, nothing is displayed or sized.
		if (subject == null) {
			return;
		}
		ImageLoaderHelper.displayImage(subject.cover, coverImage, ImageLoaderHelper.plainOptions);
		adjustCoverSize();
		if (subject != null && subject.points != null
				&& !subject.points.isEmpty()) {
			tagLayer.showPoint(subject);
		}
	}

	protected void onMoreClicked() {
		initHeader();
		coverImage = (ImageView) findViewById(R.id.product_image);
		hintText = (TextView) findViewById(R.id.hint_text);
		coverContainer = findViewById(R.id.selected_area);
		coverLayout = findViewById(R.id.product_image_layout);
		hintText = (TextView) findViewById(R.id.hint_text);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		tagLayer = (EditorTagLayer) findViewById(R.id.tag_layer);
		tagLayer.setTagChangeListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (tagLayer != null) {
			float x = ev.getRawX();
			float y = ev.getRawY();
			int[] location = new int[2];
			tagLayer.getLocationOnScreen(location);
			// The bounds are strict, so a touch on the layer's exact edge counts as outside. The
			// event is passed on to super in both cases.
			if (x > location[0] && x < location[0] + tagLayer.getWidth()
					&& y > location[1] && y < location[1] + tagLayer.getHeight()) {
				// 点在TagLayer区域内
			} else {
				tagLayer.hiddenLastDelTagView();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 保存完成编辑，退回上一页面
	 */
	private void saveAndFinish() {
		if (subject != null) {
			// The layer's current points replace the subject's points before the subject is
			// returned.
			subject.points = tagLayer.getTagPointList();
		}
		Intent data = new Intent();
		data.putExtra("subject", subject);
		setResult(RESULT_OK, data);
		finish();
	}

	private void onConfirm() {
		if (fromPublish) {
			saveAndFinish();
		} else {
			// The button is disabled before the request is sent, so a second tap cannot start
			// another request.
			confirmButton.setEnabled(false);
			PointApis.modifyPoint(subject.id, tagLayer.getTagPointList(),
					new EditTagApiDelegate(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The tag layer receives the result before the base class handling.
		tagLayer.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.confirm_btn:
			onConfirm();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTagChange(boolean hasTag) {
		hintText.setText(hasTag ? R.string.tag_edit_tip
				: R.string.tag_edit_no_tag_tip);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding on pause keeps a delete view from still being visible when the activity comes
		// back.
		if (tagLayer != null) {
			tagLayer.hiddenLastDelTagView();
		}
	}

}
