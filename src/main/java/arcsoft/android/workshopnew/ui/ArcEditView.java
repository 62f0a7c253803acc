/*
 * Fits the text size of a multi-line EditText to a box whose width is the view width and whose
 * height is that width divided by ratio. Size and text changes call refitText, which estimates a
 * size at once, applies it, and then posts ArcEditViewFitRunnable, or ArcEditViewFinalizer when
 * the size is already at the minimum, on mHandler. Those runnables share minTextSize, lines,
 * linecount and isEditing with the view. Once the size is at minTextSize, onTextChanged rolls back
 * any further insertion.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class ArcEditView extends EditText {
	/**
	 * Lower bound that minTextSize is reset to; onSizeChanged drops the bound to a seventh of it
	 * when the view shrinks, and caps it at this value when the view grows.
	 */
	static float DEFAULT_MIN_TEXT_SIZE = ScaleUtils.scale(28);
	/* The min text size under each condirions */
	float minTextSize;

	/**
	 * Line width left for text, recomputed on each refit; it is also the width charged for each
	 * newline.
	 */
	int availableWidth;
	/**
	 * Halved in initialise, so maxTextSize starts at scale(200); onSizeChanged and setDefault
	 * replace it with the smaller side of the view.
	 */
	private static float DEFAULT_MAX_TEXT_SIZE = ScaleUtils.scale(200 * 2);
	private float maxTextSize;

	/**
	 * Count of newline characters, set in onTextChanged; each one adds a full availableWidth to
	 * the measured width, so forced breaks use up row capacity.
	 */
	int hang;

	int linecount;
	/**
	 * Set by refitText and never below 1; the fit runnable compares it with linecount, the line
	 * count it reads from the view.
	 */
	int lines = 0; // max lines

	/**
	 * Created on the constructing thread, so the posted fit and finalizer runnables run on that
	 * thread's queue.
	 */
	Handler mHandler = new Handler();
	/**
	 * refitText divides the width by this value to get the box height.
	 */
	float ratio;
	TextPaint testPaint;

	String digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghigjklmnopqrstuvwxyz1234567890,.!+-*%=@#&\"'[](){}&amp;&lt;&gt;&quot;&apos;";
	int mHeight;
	Context mContext;
	TextObsever mObserver;
	/**
	 * True after onSizeChanged rescaled the size proportionally; the next proportional rescale
	 * first adds back the scale(2) it took off, and refitText clears the flag.
	 */
	boolean mScaledView = false;
	int mWidth;
	boolean mbFT_96_Type04 = false;

	boolean isEditing = false;

	/**
	 * One shared instance, so removeCallbacks in refitText can drop a pending pass before a new
	 * one is posted.
	 */
	Runnable run = new ArcEditViewFitRunnable(this);

	public ArcEditView(Context context) {
		super(context);
		initialise(context);
	}

	public ArcEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise(context);
	}

	public ArcEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialise(context);	
	}

	/**
	 * Returns true at the first character that is neither a space nor in digits; empty text gives
	 * false.
	 */
	private boolean containNonEnglish(String msg) {
		boolean hasNonEnglish = false;
		for (int i = 0; i < msg.length(); i++) {
			if (msg.charAt(i) != ' ' && !digits.contains("" + msg.charAt(i))) {
				hasNonEnglish = true;
				break;
			}
		}
		return hasNonEnglish;
	}

	private void initialise(Context context) {
		mContext = context;
		setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		setSingleLine(false);
		testPaint = this.getPaint();
		testPaint.setUnderlineText(false);
		maxTextSize = DEFAULT_MAX_TEXT_SIZE / 2;
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	/**
	 * Grows the size by one step, then shrinks it by scale(2) until the text fits lines rows of
	 * availableWidth and the size fits the box height, or minTextSize is reached. A width of zero
	 * or less, as before first layout, does nothing.
	 */
	private void refitText(String text, int textWidth, boolean bZoomIn) {
		if (textWidth > 0) {
			mScaledView = false;	
			int mStart = getSelectionEnd(); 
			// Plain spaces become no-break spaces so wrapping cannot split at them; setText
			// re-enters onTextChanged and so refitText, but the new text has no plain spaces, so
			// that nested pass does not replace again.
			if (text.contains(" "))
			{
				 text = text.replace(" ","\u00A0"); 
				 setText(text);
				 // A caret at 0 is moved to the end of the text.
				 if(mStart==0){
					 mStart = text.length();
				 }
				 setSelection(mStart);
			}
			
			Log.e("Workshop", "ArcEditView refitText,textWidth=" + textWidth+",iSelection="+mStart);
			
			
			isEditing = true;
			// Example: width 500 with 10 px padding on each side gives 500 - 80 - 80 = 340.
			availableWidth = textWidth - getPaddingLeft() * 8 - getPaddingRight()
					* 8;
			// The box height follows from the width: width 600 and ratio 2 give 300, minus the
			// vertical padding.
			int targetHeight = (int) (textWidth / ratio) - getPaddingTop()
					- getPaddingBottom();
			float newSize;
			// A zoom-in, meaning the view grew or text was deleted, tries a size scale(100)
			// larger; otherwise it tries only scale(2) larger. Both are then clamped to
			// maxTextSize and to the smaller side of the box.
			if (bZoomIn) {
				newSize = getTextSize() + ScaleUtils.scale(100);
			} else {
				newSize = getTextSize() + ScaleUtils.scale(2);
			}
			if (newSize > maxTextSize) {
				newSize = maxTextSize;
			}
			if (newSize > Math.min(availableWidth, targetHeight)) {
				newSize = Math.min(availableWidth, targetHeight);
			}
			testPaint.setTextSize(newSize);

			// Single-line measured width plus one full line per newline: 500 px of text with one
			// newline and availableWidth 340 counts as 840.
			float charWidth = testPaint.measureText(text) + availableWidth
					* hang;
			Log.e("Workshop",
					"ArcEditView refitText,testPaint.1setTextSize="
							+ newSize + ",current text size=" + getTextSize()
							+ ",minTextSize=" + minTextSize
							+ ",maxTextSize=" + maxTextSize
							+ ",availableWidth=" + availableWidth
							+ ",blarge=" + bZoomIn + ",charWidth=" + charWidth);
			// Rows that fit: height 300 and size 100 give (300 - 50) / 100 = 2.5, floored to 2; a
			// box too small for one row still counts as 1.
			lines = (int) ((targetHeight - newSize / 2.0f) / newSize); // floor
			if (lines == 0) {
				lines = 1;
			}
			// Keeps shrinking while the rows hold less than charWidth (2 rows x 340 = 680 < 840
			// above) or the size exceeds the box height.
			while (newSize > minTextSize && (lines * availableWidth < charWidth || newSize > targetHeight)) {
				newSize -= ScaleUtils.scale(2);
				if (newSize <= minTextSize) {
					newSize = minTextSize;
					break;
				}
				testPaint.setTextSize(newSize);
				charWidth = testPaint.measureText(text) + availableWidth
						* hang;
				Log.e("Workshop", "ArcEditView refitText,testPaint.2setTextSize="
						+ newSize + ",charWidth=" + charWidth);
				lines = (int) ((targetHeight - newSize / 2.0f) / newSize); // floor
				if (lines == 0) {
					lines = 1;
				}
			}
			// Unless mbFT_96_Type04 is set, a single row takes off a further scale(20) and two
			// rows take off scale(5).
			if (!mbFT_96_Type04) {
				if (lines == 1) {
					newSize -= ScaleUtils.scale(20);
				} else if (lines == 2) {
					newSize -= ScaleUtils.scale(5);
				}
			}

			setTextSize(
					TypedValue.COMPLEX_UNIT_PX, newSize - ScaleUtils.scale(1));
			Log.e("Workshop", "ArcEditView refitText, 2setTextSize="
					+ (newSize - ScaleUtils.scale(1)) + ",lines=" + lines
					+ ",charWidth" + testPaint.measureText(getText().toString()));
			// Cancels any pending fit pass. Above the minimum, the fit runnable next checks the
			// laid-out line count; otherwise the finalizer settles minTextSize and ends editing.
			mHandler.removeCallbacks(run);

			if (getTextSize() > minTextSize) {
				mHandler.post(run);
			} else {
				mHandler.post(new ArcEditViewFinalizer(this));
			}
		}
	}

	public boolean getIsEditing()
	{
		return isEditing;
	}
	
	/**
	 * Input may continue only while the current size is above minTextSize; the text argument is
	 * not read.
	 */
	boolean isContinueInput(String text) {
		boolean canContinue = true;
		if (getTextSize() <= minTextSize) {
			canContinue = false;
		}
		return canContinue;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.e("Workshop", "ArcEditView onSizeChanged,w=" + w + ",h="
				+ h + ",oldw=" + oldw + ",oldh=" + oldh);
		maxTextSize = Math.min(w, h);
		if (mbFT_96_Type04) {
			maxTextSize -= ScaleUtils.scaleX(20);
			Log.e("Workshop", "ArcEditView onSizeChanged mbFT_96_Type04");
		}
		// When the size is unchanged, or the old size was square and non-zero, the current size is
		// rescaled by w / oldw instead of refitted: size 60 going from 300 to 600 wide becomes 120
		// - scale(2).
		if ((w == oldw && h == oldh) || (oldw != 0 && oldw == oldh)) {
			float scale = w * 1.0f / oldw;
			Log.e("Workshop", "ArcEditView onSizeChanged scale=" + scale);
			setTextSize(TypedValue.COMPLEX_UNIT_PX,
					((mScaledView ? getTextSize() + ScaleUtils.scale(2)
							: getTextSize())
							* scale - ScaleUtils.scale(2)));
			mScaledView = true;
		} else {
			// Otherwise only a wider view counts as a zoom-in; a narrower view, or the same width
			// with a new height, counts as a zoom-out.
			boolean bZoomIn = false;
			if (oldw < w) {
				bZoomIn = true;
			}
			// Shrinking relaxes the lower bound to a seventh of the default. Growing scales it by
			// w / oldw, rounded, so 4 going from 300 to 600 becomes 8, capped at the default. On
			// first layout oldw is 0, so the product is infinite and the cap gives the default.
			if (!bZoomIn) {
				minTextSize = DEFAULT_MIN_TEXT_SIZE / 7.0f;
			} else {
				minTextSize = (int) (minTextSize * 1.0f * w / oldw + 0.5f);
				if (minTextSize > DEFAULT_MIN_TEXT_SIZE) {
					minTextSize = DEFAULT_MIN_TEXT_SIZE;
				}
			}

			refitText(getText().toString(), w, bZoomIn);
		}
	}

	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		Log.e("Workshop", "ArcEditView onTextChanged,text=" + text
				+ ",start" + start + ",before=" + before + ",after="
				+ after);
		super.onTextChanged(text, start, before, after);
		// Recounted from the full text on every change.
		hang = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				hang++;
			}
		}

		// Insertion only. At the minimum size the inserted characters are removed again and the
		// caret is put back at start + before, or at the end if that is past it.
		if (text.length() >= 1 && before < after) {
			String textAdd = "";

			if (start < text.length()) {
				textAdd += text.toString().substring(start + before, start + after);
			} else {
				textAdd += text.toString().substring(start);
			}
			if (!textAdd.isEmpty() && !isContinueInput(text.toString())) {
				String tmpString = text.toString().substring(0, start + before);
				if (start + after - 1 < text.length()) {
					tmpString += text.toString().substring(start + after);
				}
				setText(tmpString);
				if (start + before < tmpString.length()) {
					setSelection(start + before);
				} else {
					setSelection(this.getText().length());
				}
			}
		}
		// Deletions and same-length replacements allow the larger scale(100) growth step.
		boolean bZoomIn = false;
		if (before >= after) {
			bZoomIn = true;
		}
		// Reads getText() so that a rolled-back insertion is refitted as the text now stands.
		refitText(this.getText().toString(), this.getWidth(), bZoomIn);
	}

	/**
	 * Resets the size bounds for a width x height box: the upper bound to its smaller side, the
	 * lower bound to the default.
	 */
	void setDefault(int width, int height) {
		mWidth = width;
		mHeight = height;
		maxTextSize = Math.min(width, height);
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	public void setIsFT_96_Type04(boolean isFT96) {
		mbFT_96_Type04 = isFT96;
	}

	public void setObsever(TextObsever obs) {
		mObserver = obs;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public interface TextObsever {

		public void textchanged(boolean designNoteTextViewHint);

	}

}
