/*
 * Fits caption text into a style rectangle held in relative units, SCALE_NORM per output width or
 * height. getRealValidText cuts text to a line limit and trims its tail until the text is narrower
 * than the rectangle. getRealRelativeRect measures the text and returns where it sits inside the
 * rectangle. Both scale the rectangle to pixels at the output resolution from AppContext and
 * measure with a Paint sized from its height divided by the line count.
 */
package com.arcsoft.videoeditor.util;

import android.graphics.Paint;

import evmetia.utils.MRect;

public class SvgTextManager{
	public static final String TEMP_FILE_PREFIX = "tmp_AMVE_Editor_";
	public static final String TEMP_FILE_EXT = ".svg";
	public static final String FONT_FAMILY_FILE = "/system/fonts/DroidSansFallback.ttf";
	public static final int BGCOLOR_TRANSPARENT = 0x00000000;
	/**
	 * Relative coordinates run from 0 to this value across the output width or height.
	 */
	public static final int SCALE_NORM = 10000;
	private static final String LOG_TAG = "SvgTextManager";
	
	
	/**
	 * Moves the measured text rect dpRect into styleRect, both in the same units; on each axis the
	 * text fills styleRect when it is larger, otherwise it is placed inside it, and with no
	 * horizontal flag set left and right stay as measured.
	 */
	private static void adjustDisplayRectByAlignment(MRect dpRect, MRect styleRect, int alignment) {
		if (null != dpRect) {
			int recWidth = dpRect.right - dpRect.left;
			int recHeight = dpRect.bottom - dpRect.top;	
			int styWidth = styleRect.right - styleRect.left;
			int styHeight = styleRect.bottom - styleRect.top;	
			if (recHeight > styHeight) {
				dpRect.top = styleRect.top;
				dpRect.bottom = styleRect.bottom;
			} else {
				dpRect.top = styleRect.top + (styHeight - recHeight) / 2;
				dpRect.bottom = dpRect.top + recHeight;
			}
			
			if (recWidth > styWidth) {
				dpRect.left = styleRect.left;
				dpRect.right = styleRect.right;
			} else {
				// alignment flags: 0x1 left, 0x2 right, 0x10 horizontal centre
				if ((alignment & 0x1) > 0) {
					dpRect.left = styleRect.left;
					dpRect.right = dpRect.left + recWidth;
				} else if ((alignment & 0x2) > 0) {
					dpRect.right = styleRect.right;
					dpRect.left = styleRect.right - recWidth;
				} else if ((alignment & 0x10) > 0) {
					// A style left of 1000, right of 5000 and text width of 2000 give left 2000,
					// right 4000.
					dpRect.left = styleRect.left + (styWidth - recWidth) / 2;
					dpRect.right = dpRect.left + recWidth;
				}
			}
		}
	}

	/**
	 * Masking with 0xFF avoids sign extension: byte -1 gives "FF", and byte 10 gives "a", padded
	 * to "0A".
	 */
	public static String bytes2HexString(byte[] bytes) {
		String ret = "";
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * With width 1280, left 2500 becomes 2500 * 1280 / 10000 = 320; a null rect or a zero size
	 * returns src itself rather than a new rect.
	 */
	public static MRect getAbsoluteRect2StreamArea(MRect src, int width, int height) {
		if ((null == src) || (width == 0) || (height == 0)) {
			return src;
		}
		
		MRect dst = new MRect();
		dst.left = getAbsoluteValue(src.left, width, SCALE_NORM);
		dst.top = getAbsoluteValue(src.top, height, SCALE_NORM);
		dst.right = getAbsoluteValue(src.right, width, SCALE_NORM);
		dst.bottom = getAbsoluteValue(src.bottom, height, SCALE_NORM);
		return dst;
	}
	
	private static int getAbsoluteValue(int r, int a, int b) {
		return (b == 0 ? 0 : Math.round((float)r * a / b));
	}
	
	public static MRect getRealRelativeRect(String text, MRect styleRect, int maxLines, int alignMode) {
		MRect ret = styleRect;
		
		if ((null == text) || text.equals(" ")) {
			return ret;
		}
		
		ArcOutputSettings settings = AppContext.GetInstance().GetOutputSettings();
		int w = settings.GetResolWidth();
		int h = settings.GetResolHeight();
		ret = getAbsoluteRect2StreamArea(ret, w, h);
		MRect rect = getTextBounds(text, ret, maxLines);
		rect = getTextRelativeRect(rect, w, h);
		adjustDisplayRectByAlignment(rect, styleRect, alignMode);
		UtilFunc.Log(LOG_TAG, "align " + alignMode + " styleRect " + styleRect.left +" " + styleRect.right + " " + styleRect.top + " "+ styleRect.bottom);
		UtilFunc.Log(LOG_TAG, "align " + alignMode + " rect " + rect.left +" " + rect.right + " " + rect.top + " "+ rect.bottom);
		ret = rect;
		return ret;
	}
	
	public static String getRealValidText(String text, MRect rectSrc, int maxLines) {
		String ret = " ";
		
		if ((null == text) || text.equals(" "))
			return ret;
		
		StringBuilder sb = new StringBuilder();
		// The newline that would open line maxLines + 1 ends the copy and is dropped, so "a\nb\nc"
		// with maxLines 2 gives "a\nb".
		for (int i = 0, nBlocks = 1; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\n') {
				if (nBlocks < maxLines) {
					nBlocks++;
				} else {
					break;
				}
			}
			
			if (ch != '\r') {
				sb.append(ch);
			}
		}

		if (sb.length() > 0) {
			ret = sb.toString();
		} else {
			ret = " ";
		}

		ArcOutputSettings settings = AppContext.GetInstance().GetOutputSettings();
		MRect rect = getAbsoluteRect2StreamArea(rectSrc, settings.GetResolWidth(), settings.GetResolHeight());
		int wBoundsChecker = rect.right - rect.left;

		// Drops one trailing character per pass while the widest measured row is at least the
		// rect's pixel width, always keeping at least one character.
		for(int i = ret.length() - 1; i > 0; i--) {
			MRect rectTmp = getTextBounds(ret, rect, maxLines);
			if (null != rectTmp && (rectTmp.right - rectTmp.left >= wBoundsChecker)) {
				ret = ret.substring(0, i);					
			} else {
				break;
			}
		}
		return ret;
	}

	/**
	 * Gives r * a / b, so called with (r, width, SCALE_NORM) it turns pixels back into relative
	 * units.
	 */
	private static int getScaleValue(int r, int b, int a) {
		return (b == 0 ? 0 : Math.round((float)r * a / b));
	}

	/**
	 * Wraps each newline-separated chunk at constrainWidth pixels and returns a rect at 0,0 as
	 * wide as the widest row; Short.MAX_VALUE, used for a negative width, means lines practically
	 * never wrap.
	 */
	private static MRect getTextBounds(String text, Paint paint, int constrainWidth) {
		MRect ret = null;

		if ((text == null) || (paint == null)) {
			return ret;
		}
		
		if (constrainWidth < 0) {
			constrainWidth = Short.MAX_VALUE;
		}
	
		StringBuilder sb = new StringBuilder();
		int maxWidth = 0;
		int row = 0;
		Paint.FontMetrics fm = paint.getFontMetrics();
		int lineHeight = Math.round(Math.abs(fm.bottom - fm.top));
		
		String[] sa = text.split("\n");
		for (int m = 0; m < sa.length; m++) {
			if (sb.length() > 0) {
				sb.delete(0, sb.length());
			}
			String chunk = sa[m].toString();
			sb.append(chunk);
			// every chunk takes at least one row, even when empty
			int i = 0;
			do {
				int n = paint.breakText(sb.substring(0), true, constrainWidth, null);
				int w = (int) paint.measureText(new String(sb.substring(0, n)));
				if (maxWidth < w) {
					maxWidth = w;
				}
				sb.delete(0, n);
				i += n;
				row++;
			} while (i < chunk.length());
		}
		
		// split drops trailing empty strings, so a final newline adds its row here.
		if (text.endsWith("\n")) {
			row++;
		}
	
		int h = Math.round(lineHeight * row + (row - 1) * fm.leading);
		ret = new MRect(0, 0, maxWidth, h);
		return ret;
	}

	/**
	 * Measures the text unwrapped; the height is capped at styleRect's height but the width is
	 * not, and null input or maxLines 0 gives null.
	 */
	public static MRect getTextBounds(String text, MRect styleRect, int maxLines){
		MRect ret = null;

		if ((styleRect == null) || (text == null) || (maxLines == 0)){
			return ret;
		}
		
		int htf = styleRect.bottom - styleRect.top;
		float ts = (float)htf / maxLines;
		
		Paint p = new Paint();
		p.setTextSize(ts);
		Paint.FontMetrics fm = p.getFontMetrics();
		// Font metrics grow in proportion to text size, so this makes one line's bottom-to-top
		// height equal htf / maxLines: htf 300 and maxLines 3 give size 100, and metrics spanning
		// 120 bring it to 100 * 100 / 120 ≈ 83.3.
		ts = ts * ts / (fm.bottom - fm.top);
		p.setTextSize(ts);
		
		ret = getTextBounds(text, p, -1);
		if (ret.bottom > styleRect.bottom - styleRect.top) {
			ret.bottom = styleRect.bottom - styleRect.top;
		}
		return ret;
	}

	
	private static MRect getTextRelativeRect(MRect src, int width, int height) {
		MRect dst = new MRect();
		dst.left = getScaleValue(src.left, width, SCALE_NORM);
		dst.top = getScaleValue(src.top, height, SCALE_NORM);
		dst.right = getScaleValue(src.right, width, SCALE_NORM);
		dst.bottom = getScaleValue(src.bottom, height, SCALE_NORM);
		return dst;
	}

	/**
	 * Collapsing CRLF first keeps existing pairs from doubling: "a\r\nb\nc" becomes "a\r\nb\r\nc".
	 */
	public static String translateTextMultiLine(String orig) {
		return (orig == null ? null : orig.replace("\r\n", "\n").replace("\n", "\r\n"));
    }


}
