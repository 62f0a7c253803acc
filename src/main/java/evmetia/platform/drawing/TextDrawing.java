/*
 * Renders multi-line text onto a platform Bitmap built from an MBitmap, using one Paint configured
 * from a DrawTextInfo. drawText strips carriage returns from its working copy and sets colour,
 * alpha, size, underline and typeface. It then splits the text into lines: with an explicit size
 * it only records the lines, and otherwise it grows the size until the widest line fills the
 * bitmap width and shrinks it until all lines fit the height. Finally it picks a horizontal anchor
 * and a vertical start from the alignment bits and draws each newline-separated line one line
 * height apart, consuming drawinfo.text as it goes.
 */
package evmetia.platform.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.util.Vector;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.utils.MBitmap;

final class TextDrawing
{
	private Paint mPaint = null;
	private Canvas mCanvs = null;
	private Bitmap mBitmap = null;
	private int mLineNum = 0;
	private String mStrText = null;
	private Vector<String> mLinesVector = null;
	private boolean mHasFontSize = false;
	private static final boolean AUTO_LINE_BREAK = false;
	
	public TextDrawing()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		mCanvs = new Canvas();
		mLinesVector = new Vector<String>();
	}

	/**
	 * Splits mStrText at each '\n', appending the text before it and counting it in mLineNum, and
	 * adds the final piece when the last character is reached. For example, "ab\ncd" yields "ab"
	 * and "cd" with mLineNum 2, while "ab\n" yields only "ab".
	 */
	private void GetTextInfo(DrawTextInfo drawinfo)
	{
		int nlenth = mStrText.length(), width = 0 ;
		
		mLineNum = 0;
		if (mLinesVector != null)
		{
			mLinesVector.clear();
		}
		
		int index = 0;
		for(int i=0; i<nlenth; i++)
		{
			char ch = mStrText.charAt(i);
			float fparams[] = new float[1];
			mPaint.getTextWidths(String.valueOf(ch), fparams); //依次取出当前文本一个字符的宽度
			
			if (ch == '\n')
			{
				mLineNum ++;
				mLinesVector.addElement(mStrText.substring(index, i));
				
				index = i + 1;
				width = 0 ;
			}
			else
			{
				width += (int)Math.ceil(fparams[0]);
				if (i == nlenth - 1)
				{
					mLineNum ++;
					mLinesVector.addElement(mStrText.substring(index, nlenth));
				}
			}
			
		}
	}

	/**
	 * Used when no font size was given. It records the lines, finds the widest one at the starting
	 * size of 5, raises the size until that line reaches the bitmap width, and then lowers it
	 * until the lines fit the bitmap height.
	 */
	private void getTextBounds()
	{
		if (mStrText == null || mPaint == null)
		{
			return;
		}
		
		String[] lineStr   = mStrText.split("\n");
		//获取最长字符所在的行
		float fMaxlenth = 0;
		int   nMaxindex = 0;
		mLineNum      = 0;
		
		if(mLinesVector != null)
			mLinesVector.clear();
		
		for(int index = 0; index < lineStr.length; index ++)
		{
			mLinesVector.add(lineStr[index]);
			mLineNum ++;
			
			float lenth = mPaint.measureText(lineStr[index]);
			if(lenth > fMaxlenth)
			{
				fMaxlenth = lenth;
				nMaxindex = index;
			}
		}
		// split drops trailing empty strings, so text made only of newlines gives no lines and the
		// size stays at its starting value.
		if (lineStr.length == 0)
		{
			return;
		}
		
		//改变字体大小，填充满画布
		while(mPaint.measureText(lineStr[nMaxindex]) < mBitmap.getWidth())
		{
			mPaint.setTextSize(mPaint.getTextSize() + 1.0f);
		}
		
		// The loop stops at the first size whose width reaches the bitmap width, so stepping back
		// by one keeps the line inside it.
		mPaint.setTextSize(mPaint.getTextSize() - 1.0f);
		
		//限定字体高度不超过画布高度
		while((mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) * lineStr.length > mBitmap.getHeight())
		{
			mPaint.setTextSize(mPaint.getTextSize() - 1.0f);
		}
	}

	private void setPaintInfo(DrawTextInfo drawinfo)
	{
		// An opacity of 0 is treated as unset and becomes fully opaque.
		if(drawinfo.opacity == 0)
			drawinfo.opacity = 255;
		mPaint.setColor(drawinfo.color);
		mPaint.setAlpha(drawinfo.opacity);
		
		// A size above 1 is rescaled so that the line height (bottom minus top) equals the
		// requested size: size 20 with a measured height of 25 becomes 20*20/25 = 16.
		if (drawinfo.textSize > 1)
		{
			mPaint.setTextSize(drawinfo.textSize);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float oldsize = fm.bottom - fm.top;
			float newsize = drawinfo.textSize * drawinfo.textSize / oldsize;
			
			mPaint.setTextSize(newsize);
		    
		    mHasFontSize = true;
		}
		else
		{
			mPaint.setTextSize(5);
			
            mHasFontSize = false;
		}
	    
		mPaint.setUnderlineText(drawinfo.underline);
	    
	    //文字的对齐方式，使用哪种字体
		mPaint.setTextAlign(Paint.Align.LEFT);
	    
	    // A font file path takes precedence, falling back to drawinfo.typeface and style when the
	    // file is missing. Without a path, a family of sans, serif or monospace (any case)
	    // replaces drawinfo.typeface, and other names keep it.
	    if(drawinfo.fontpath != null)
	    {
	    	File sdcardPath = new File(drawinfo.fontpath);
			if (sdcardPath.exists()) 
			{
				Typeface font = Typeface.createFromFile(sdcardPath);
				mPaint.setTypeface(font);
			}
			else
			{
				Typeface font = Typeface.create(drawinfo.typeface, drawinfo.style);
				mPaint.setTypeface(font);
			}
		}
	    else
	    {
	    	if (drawinfo.fontfamily != null)
	    	{
	    		if (drawinfo.fontfamily.equalsIgnoreCase("sans"))
	    		{
	    			drawinfo.typeface = Typeface.SANS_SERIF;
	    		}
	    		else if (drawinfo.fontfamily.equalsIgnoreCase("serif"))
	    		{
	    			drawinfo.typeface = Typeface.SERIF;
	    		}
	    		else if (drawinfo.fontfamily.equalsIgnoreCase("monospace"))
	    		{
	    			drawinfo.typeface = Typeface.MONOSPACE;
	    		}
	    	}
	    	
			Typeface font = Typeface.create(drawinfo.typeface, drawinfo.style);
			mPaint.setTypeface(font);
	    }
	}
	
	public void drawText(DrawTextInfo drawinfo, MBitmap mbitmap)
	{
		if (drawinfo == null)
			return ;
		
		// Empty text returns before the bitmap is created, so nothing is drawn.
		if (drawinfo.text.equalsIgnoreCase(""))
		   return ;
		
		//---------------------------------------------------------------------
		mStrText = drawinfo.text;
		mStrText = mStrText.replace("\r", "");
		
		setPaintInfo(drawinfo);
		if (mPaint == null)
			return;
		
		// The bitmap must be set before sizing, because getTextBounds reads its width and height.
		mBitmap = MAndroidBitmapFactory.createBitmapFromMBitmap(mbitmap, true);
		mCanvs.setBitmap(mBitmap);
		
		//---------------------------------------------------------------------
		if (mHasFontSize)
			GetTextInfo(drawinfo);
		else
			getTextBounds();

		//---------------------------------------------------------------------
		Paint.FontMetrics fm = mPaint.getFontMetrics();
	    float baseline = -fm.top;// 基线
	    // offsetx is the anchor for the chosen Paint alignment: 0 for left (bit 1), the full width
	    // for right (bit 2), and half the width otherwise. If both bits are set, left wins.
	    float offsetx = 0;
	    float offsety = 0;

	  //文字输出位置，从哪个文字开始输出
	    if ((drawinfo.alignment & 1) > 0) 
	    {
	        //文字在左边
	    	offsetx = 0;
	    	mPaint.setTextAlign(Paint.Align.LEFT);
	    } 
	    else if ((drawinfo.alignment & 2) > 0)
	    {
	    	//文字在右边
	    	offsetx = mBitmap.getWidth();
	    	mPaint.setTextAlign(Paint.Align.RIGHT);
	    }
	    else
	    {
	    	//文字在中间
	    	offsetx = mBitmap.getWidth() * 0.5f;
	    	mPaint.setTextAlign(Paint.Align.CENTER);
	    }
	    
	    // Bit 4 places the first baseline at -top, bit 8 places the last baseline at height minus
	    // bottom, and otherwise the block is centred. For example, with height 100, top -20,
	    // bottom 5 and 2 lines, the start is (100 - 50)*0.5 + 20 = 45.
	    if ( (drawinfo.alignment & 4) > 0)
	    {
	        //文字在顶部
	    	offsety = -fm.top;
	    }
	    else if ((drawinfo.alignment & 8) > 0)
	    {
	    	//文字在底部
	    	offsety = mBitmap.getHeight() - fm.bottom - (mLineNum - 1) * (fm.bottom - fm.top);
	    }
	    else
	    {
	        //中心点对齐
	    	offsety = (mBitmap.getHeight() - mLineNum * (fm.bottom - fm.top)) * 0.5f - fm.top;
	    }
	    
	    // nindex counts the lines drawn, and each baseline lies nindex line heights below offsety.
	    // The loop empties drawinfo.text, so the caller's object has no text afterwards.
	    int nindex = 0;
	    //---------------------------------------------------------------------
	    while(drawinfo.text.length() > 0)
	    {
	    	int index = drawinfo.text.indexOf("\n");
        	if (index >= 0)
        	{
        		String lineText = drawinfo.text.substring(0, index);
        		mCanvs.drawText(lineText, offsetx, nindex * (fm.bottom - fm.top) + offsety, mPaint);
        		
        		drawinfo.text = drawinfo.text.substring(index + 1, drawinfo.text.length());
        		
        		nindex ++;
        		continue;
        	}
        	
        	mCanvs.drawText(drawinfo.text, offsetx, nindex * (fm.bottom - fm.top) + offsety, mPaint);
        	drawinfo.text = "";
	    }
	    
		if (mLinesVector != null)
		{
			mLinesVector.clear();
		}
		
		mLinesVector = null;
		mPaint = null;
		mCanvs = null;
		mStrText = null;
	}
}
