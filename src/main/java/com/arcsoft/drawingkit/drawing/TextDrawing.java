/*
 * Renders a block of text described by DrawTextInfo onto an Android bitmap made from an MBitmap.
 * drawText sets up the paint with setPaintInfo and binds the new bitmap to the canvas. It then
 * counts lines into mLineNum, either at the caller's size (GetTextInfo) or while fitting the font
 * to the bitmap (getTextBounds). From the alignment bits it picks anchor points and draws each
 * newline-separated line one font line-height apart. drawText drops the paint, canvas and line
 * list on return, so one instance serves a single drawText call.
 */
package com.arcsoft.drawingkit.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import evmetia.platform.drawing.DrawTextInfo;

import java.io.File;
import java.util.Vector;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.utils.MBitmap;

public class TextDrawing
{
	private Paint mPaint = null;				//画笔
	private Canvas mCanvs = null;
    private Bitmap mBitmap = null;				//Bitmap对象
    private int mLineNum = 0;					//行数
    private String mStrText = null;
    private Vector<String> mLinesVector = null;
    private boolean mHasFontSize = false;

    private final static boolean AUTO_LINE_BREAK = false;
	
	public TextDrawing()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mCanvs = new Canvas();
		mLinesVector = new Vector<String>();
	}

	/**
	 * Splits mStrText at each '\n' into mLinesVector and counts the lines in mLineNum, leaving the
	 * paint size alone. A trailing newline adds no empty line: "ab\ncd\n" records "ab" at the
	 * first break and "cd" at the second, giving 2.
	 */
	private void GetTextInfo(DrawTextInfo sTextHeadInfo)
	{	 
        int nLength = mStrText.length();
        int nLastLength = 0;
        mLineNum = 0;
        if(mLinesVector != null)
            mLinesVector.clear();
        int nLineWidth = 0;
        for (int i = 0; i < nLength; i++)
        {
            char c = mStrText.charAt(i);
            float []fTextWidth = new float[1]; 
            String str = String.valueOf(c);  
            mPaint.getTextWidths(str, fTextWidth);
            if (c == '\n')
            {
            	mLineNum++;	                                            
            	mLinesVector.addElement(mStrText.substring(nLastLength, i));
            	nLastLength = i + 1;
            	nLineWidth = 0;
            }
            else
            {
            	nLineWidth += (int) Math.ceil(fTextWidth[0]);
                if (i == nLength - 1)
                {                                
                	mLineNum++;
                    mLinesVector.addElement(mStrText.substring(nLastLength, nLength));
                }
            }
        }
	}

	/**
	 * Auto-fits the size: it finds the widest line and grows the size by 1 until that line reaches
	 * the bitmap width. It then steps back one and shrinks until all lines stacked at one line
	 * height fit the bitmap height. Needs mBitmap set, and keeps the size when every line measures
	 * zero.
	 */
	private void getTextBounds()
	{
		if(mStrText == null || mPaint == null)
			return;
        float temp_Len;int number = 0;
        float TextSize;
        float Len = 0.0f;
        String []str_text = mStrText.split("\n");
		mLineNum = 0;
		if(mLinesVector != null)
			mLinesVector.clear();
		for ( int i = 0, len = str_text.length; i < len; i++)
        {
			mLinesVector.add(str_text[i]);
			mLineNum++;
            temp_Len = mPaint.measureText(str_text[i]);
            if(temp_Len > Len)
            {
            	number = i;
            	Len = temp_Len;
            }
        }
        if(Len <= 0.0f)
        	return;
        Len = mPaint.measureText(str_text[number]);
        float LenTmp = Len;
		while(LenTmp < mBitmap.getWidth())
		{
		
        	TextSize = mPaint.getTextSize() + 1;
        	
            mPaint.setTextSize(TextSize);
            LenTmp = mPaint.measureText(str_text[number]);
		}
		// When the loop ran, one step back returns to the last size measured narrower than the
		// bitmap.
		TextSize = mPaint.getTextSize()-1;
        mPaint.setTextSize(TextSize);
        Paint.FontMetrics fm;
        // Line height is bottom minus top; e.g. 3 lines of height 40 need 120 pixels, so a
        // 100-pixel bitmap forces more steps down.
        while(mLineNum*(  (fm = mPaint.getFontMetrics()).bottom - fm.top)> mBitmap.getHeight())
        {
        	TextSize = mPaint.getTextSize()-1;
            mPaint.setTextSize(TextSize);
        }
		
	}

	/**
	 * Writes back into head_info as well as mPaint: an opacity of 0 becomes 255, and a fontfamily
	 * of sans, serif or monospace replaces the typeface field.
	 */
	private void setPaintInfo(DrawTextInfo head_info)
	{   
		float TextSize;
		if(head_info.opacity == 0 )
			head_info.opacity = 255;
		mPaint.setColor(head_info.color);
		mPaint.setAlpha(head_info.opacity );

		if(head_info.textSize > 1)
		{
			mPaint.setTextSize(head_info.textSize);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Rescales so the line height lands near the requested size: textSize 20 with a
			// measured height of 24 becomes 400/24 ≈ 16.7, whose line height is about 20.
			TextSize = (head_info.textSize*head_info.textSize)/(fm.bottom - fm.top);//换算后高的近似值
			mPaint.setTextSize(TextSize);
			mHasFontSize = true;
		}
		else
		{
			TextSize = 5;
			mPaint.setTextSize(TextSize);
			mHasFontSize = false;
		}
		mPaint.setUnderlineText(head_info.underline);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // An existing font file wins; otherwise typeface and style are used, with fontfamily
        // consulted only when fontpath is null.
        if(head_info.fontpath != null)
        {
        	File file = new File(head_info.fontpath);
        	if(file.exists())
        	{
        		Typeface face = Typeface.createFromFile(file);
        		mPaint.setTypeface(face);
        	}
        	else
        	{
        		Typeface face = Typeface.create(head_info.typeface, head_info.style);
        		mPaint.setTypeface(face);
        	}
        }
        else
        {
        	if(head_info.fontfamily != null)
        	{
        		String temp = head_info.fontfamily;
        		if(temp.equalsIgnoreCase("sans"))
        			head_info.typeface = Typeface.SANS_SERIF;
        		else if(temp.equalsIgnoreCase("serif"))
        			head_info.typeface = Typeface.SERIF;
        		else if(temp.equalsIgnoreCase("monospace"))
        			head_info.typeface = Typeface.MONOSPACE;
        	}
        	Typeface face = Typeface.create(head_info.typeface, head_info.style);
    		mPaint.setTypeface(face);
        }
	}
	
	public void drawText(DrawTextInfo sTextHeadInfo, MBitmap in)
	{
		if(sTextHeadInfo == null || sTextHeadInfo.text.equalsIgnoreCase(""))
			return;       

        mStrText = sTextHeadInfo.text;
        mStrText = mStrText.replace("\r", "");

		setPaintInfo(sTextHeadInfo);
		
		if (mPaint == null)
			return;
	
        mBitmap = MAndroidBitmapFactory.createBitmapFromMBitmap(in, true);
        mCanvs.setBitmap(mBitmap);
         
        int nLineNumbers = 0;

        
        if(mHasFontSize)
        	GetTextInfo(sTextHeadInfo);
        else
        	getTextBounds();

        Paint.FontMetrics fm = mPaint.getFontMetrics();
		//calculate baseline position
        float baseX = - fm.top;
        float baseY = 0.0f;
        
        //paint horizontal baseline position 
        if((sTextHeadInfo.alignment & 1) > 0)
        {
        	baseY = 0;
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        else if((sTextHeadInfo.alignment & 2) > 0)                 
        {
        	baseY = mBitmap.getWidth();
            mPaint.setTextAlign(Paint.Align.RIGHT);
        }
        else                                                        
        {
        	baseY = mBitmap.getWidth()*0.5f;
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        //paint vertical baseline position 
        if((sTextHeadInfo.alignment & 4) > 0)
        {
        	baseX = - fm.top;
        }
        else if((sTextHeadInfo.alignment & 8) > 0)                     
        {
        	baseX = mBitmap.getHeight() - fm.bottom - (mLineNum-1)*(fm.bottom - fm.top);
        }
        else                                                        
        {
        	// Centres the block: height 100, 2 lines of height 30 and top -24 give a first
        	// baseline of (100-60)/2 + 24 = 44.
        	baseX = (mBitmap.getHeight() - mLineNum*(fm.bottom - fm.top))*0.5f - fm.top;
        }

	    // Consumes the caller's text field line by line, leaving it empty.
	    while (sTextHeadInfo.text.length() > 0)
	    {
	        int nTemu = sTextHeadInfo.text.indexOf("\n");
	        if (nTemu >= 0)
	        {
	            String strLine = sTextHeadInfo.text.substring(0,nTemu);
	            mCanvs.drawText(strLine, baseY, baseX+(nLineNumbers*(fm.bottom-fm.top)), mPaint);
	            sTextHeadInfo.text = sTextHeadInfo.text.substring(nTemu + 1, sTextHeadInfo.text.length());
	            nLineNumbers++;
	        }
	        else
	        {	           
	            mCanvs.drawText(sTextHeadInfo.text, baseY, baseX+(nLineNumbers*(fm.bottom-fm.top)), mPaint);
	            sTextHeadInfo.text = "";
	        }
	    }
		
	    //vector clear
	    if(mLinesVector != null)
	        mLinesVector.clear();
	    mLinesVector = null;
	    mPaint = null;
	    mCanvs = null;
	    mStrText = null;
	}
	
}
