/*
 * Styles TextViews with fonts from the app's assets and with HTML font tags. applyCustomFont loads
 * the typeface named by the view's custom attribute and caches it by name. setHtmlWithFontSpan
 * renders the HTML and makes the first run of digits bold, sized and coloured from the first font
 * tag. It switches typeface only when that tag's face was cached earlier by applyCustomFont.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.ViewAttrIds;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontTextHelper {

    /**
     * Shared by all views and both methods; keys are font names exactly as written in the
     * attribute.
     */
    public static Map<String,Typeface> typefaceCache=new HashMap<String,Typeface>();

    public static void applyCustomFont(AttributeSet attrs, TextView textView){
        Context context=textView.getContext();
        TypedArray a=context.obtainStyledAttributes(attrs, ViewAttrIds.AnyTextView);
        String font=a.getString(0);

        Typeface typeface=null;
        if(typefaceCache.containsKey(font)){
            typeface=typefaceCache.get(font);
            textView.setTypeface(typeface);
        }else{
            try{
                // The asset path is the app_font_path string followed by the font name; if loading
                // fails, the view keeps its current typeface.
                typeface=Typeface.createFromAsset(textView.getContext().getAssets(),
                        context.getString(R.string.app_font_path)+font);
            }catch (Exception e){
                return;
            }

            typefaceCache.put(font,typeface);
            textView.setTypeface(typeface);
        }
        a.recycle();
    }

    public static void setHtmlWithFontSpan(String text, TextView textView){
        if(TextUtils.isEmpty(text)){
            return;
        }

        Pattern pattern=Pattern.compile("<\\s*font\\s+([^>]*)\\s*>",Pattern.CASE_INSENSITIVE);
        Matcher matcher=pattern.matcher(text);
        Spanned htmlSpan=Html.fromHtml(text);
        if(matcher.find()){
            String match=matcher.group();
            // Only the first font tag is read, and within it only the first name="value" pair.
            Pattern pattern1=Pattern.compile("([a-z]+)\\s*=\\s*\"([^\"]+)\"",Pattern.CASE_INSENSITIVE);
            Matcher matcher1=pattern1.matcher(match);
            FontAttributes fontAttributes=new FontAttributes();
            if(matcher1.find()){
                fontAttributes.setAttribute(matcher1.group(1),matcher1.group(2));
            }
            // For text ending in 票, the digits must be followed by one Chinese character, and
            // end-1 keeps that character out of the span: in 3张 only 3 is styled.
            boolean isTicket=text.endsWith("票");
            String regex=!isTicket? "[0-9]+" : "[0-9]+(a-zA-Z){0,1}([\\u4e00-\\u9fa5]{1})";
            Pattern priceDigitPattern=Pattern.compile(regex);
            Matcher matcher2=priceDigitPattern.matcher(htmlSpan);
            SpannableStringBuilder ssb=new SpannableStringBuilder(htmlSpan);

            ColorStateList colorStateList=fontAttributes.color!=null?ColorStateList.valueOf(Color.parseColor(fontAttributes.color)):null;

            if(matcher2.find()){
                int start=matcher2.start();
                int end=matcher2.end();
                if(start!=-1){
                    // Size is the tag value times half the screen density, so size 28 with a
                    // density of 3.0 gives 42; with no size attribute the span gets 0.
                    int textSize=fontAttributes.size!=null? (int)((fontAttributes.size!=null ? Integer.valueOf(fontAttributes.size):0) *(ScreenUtils.getScreenDensity(textView.getContext())/2.0f)) :0;
                    TextAppearanceSpan priceAppearanceSpan=new TextAppearanceSpan(null, Typeface.BOLD,textSize,colorStateList,null);
                    ssb.setSpan(priceAppearanceSpan, start, !isTicket?end:end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(typefaceCache.containsKey(fontAttributes.face)){
                        textView.setTypeface(typefaceCache.get(fontAttributes.face));
                    }
                    htmlSpan=ssb;
                }
            }
        }
        textView.setText(htmlSpan);
    }
}
