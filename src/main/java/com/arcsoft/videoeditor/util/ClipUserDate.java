/*
 * Keeps caption text, text color and text size for each clip as three lists of name/value pairs
 * keyed by the clip index written as a decimal string, plus one template name, and converts them
 * to and from a JSON string. The add methods replace any entry with the same index, and the get
 * methods return the first entry whose name matches. getStringData writes an object with the keys
 * TEXT, TEXT_COLOR, TEXT_SIZE and TEMPLATE, and each list becomes an array of one-key objects. The
 * parse methods read one of those keys back into a new list or pair, which the caller must assign
 * to the matching field itself.
 */
package com.arcsoft.videoeditor.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 提供Theme使用的模板，视频片段文字，文字颜色，文字大小等属性的存储。
 * 
 */
public class ClipUserDate {
	/**
	 * These key names are shared by the writer and every parse method; renaming one stops strings
	 * written earlier from parsing.
	 */
	private final String TEXT_KEY = "TEXT";
	private final String TEXT_COLOR_KEY = "TEXT_COLOR";
	private final String TEXT_SIZE_KEY = "TEXT_SIZE";
	private final String TEXT_TEMPLATE_KEY = "TEMPLATE";
	
	public byte[] text = new byte[1024];
	/**
	 * Each entry pairs a clip index, as a decimal string, with that clip's text; the list stays
	 * null until the first addText.
	 */
	public List<NameValuePair> mTextList = null;
	/**
	 * Color entries are keyed like mTextList, and their values are signed decimal strings of the
	 * ARGB int.
	 */
	public List<NameValuePair> mTextColorList = null;
	public List<NameValuePair> mTextSizeList = null;
	/**
	 * addTextTemplate stores this pair with the name TEMPLATE; only its value is written out.
	 */
	public NameValuePair mTextTemplete = null;

	
	/**
	 * 生成JSON格式的字符串
	 */
	private JSONStringer getJSONStringData(){
		JSONStringer jSONStringer = null;
		
		// Returns null unless both the text list and the template are set, so colors and sizes
		// alone are never written; a null color or size list is passed to value as null.
		if (null != mTextList && null != mTextTemplete) {
			jSONStringer = new JSONStringer();
			try{
				// With text "Hi", color -1 and size 24 on clip 0 and template "/t/a.xml", the
				// result is
				// {"TEXT":[{"0":"Hi"}],"TEXT_COLOR":[{"0":"-1"}],"TEXT_SIZE":[{"0":"24"}],"TEMPLATE":"/t/a.xml"}.
				jSONStringer.object();
				
				JSONArray textArray = textList2JSONArray(mTextList);
				jSONStringer.key(TEXT_KEY);
				jSONStringer.value(textArray);
				
				JSONArray textColorArray = textColorList2JSONArray(mTextColorList);
				jSONStringer.key(TEXT_COLOR_KEY);
				jSONStringer.value(textColorArray);
				
				JSONArray textSizeArray = textSizeList2JSONArray(mTextSizeList);
				jSONStringer.key(TEXT_SIZE_KEY);
				jSONStringer.value(textSizeArray);
				
				jSONStringer.key(TEXT_TEMPLATE_KEY);
				jSONStringer.value(mTextTemplete.getValue());
				
				jSONStringer.endObject();
			}catch (JSONException e) {
				// The exception is rethrown unchecked, so a failure reaches the caller of
				// getStringData instead of turning into null.
				throw new RuntimeException(e);
			}
		}
		return jSONStringer;
	}
	
	/**
	 * Each pair becomes its own one-key object {name: value}, in list order. A null list gives
	 * null and an empty list gives an empty array; the text and size converters below work the
	 * same way.
	 */
	private JSONArray textColorList2JSONArray(List<NameValuePair> textColorList) {
		JSONArray jSONArray = null;
		
		if (null == textColorList) {
			return jSONArray;
		}
		
		jSONArray =  new JSONArray();
		try {
			int size = textColorList.size();
			for (int index = 0; index < size; index++) {
				JSONObject jSONObject = new JSONObject();
				jSONObject.put(textColorList.get(index).getName(), textColorList.get(index).getValue());
				jSONArray.put(jSONObject);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
		return jSONArray;
	}
	
	private JSONArray textList2JSONArray(List<NameValuePair> textList) {
		JSONArray jSONArray = null;
		
		if (null == textList) {
			return jSONArray;
		}
		
		jSONArray =  new JSONArray();
		try {
			int size = textList.size();
			for (int index = 0; index < size; index++) {
				JSONObject jSONObject = new JSONObject();
				jSONObject.put(textList.get(index).getName(), textList.get(index).getValue());
				jSONArray.put(jSONObject);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
		return jSONArray;
	}
	
	private JSONArray textSizeList2JSONArray(List<NameValuePair> textSizeList) {
		JSONArray jSONArray = null;
		
		if (null == textSizeList) {
			return jSONArray;
		}
		
		jSONArray =  new JSONArray();
		try {
			int size = textSizeList.size();
			for (int index = 0; index < size; index++) {
				JSONObject jSONObject = new JSONObject();
				jSONObject.put(textSizeList.get(index).getName(), textSizeList.get(index).getValue());
				jSONArray.put(jSONObject);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
		return jSONArray;
	}
	
	/**
	 * 添加视频片段文字
	 * 
	 * @param index 指定视频片段位置
	 * @param text 指定文字内容
	 */
	public void addText(int index, String text) {
		
		if (null == mTextList) {
			mTextList = new ArrayList<NameValuePair>();
		}
		
		// Earlier entries for the same clip index are removed first, so a new call replaces the
		// old text.
		int size = getTextCount();
		for (int i = 0 ; i < size; i++) {
			if (index == getTextIndex(i)) {
				mTextList.remove(i);
			}
		}

		// A null text stops after the removal, so addText(2, null) deletes clip 2's text.
		if (null == text) {
			return;
		}
		
		mTextList.add(new BasicNameValuePair(String.valueOf(index), text));
	}

	/**
	 * 添加文字颜色
	 * 
	 * @param index 指定视频片段位置
	 * @param color 指定文字颜色，采用十六进制，ARGB格式
	 */
	public void addTextColor(int index, int color) {
		
		if (null == mTextColorList) {
			mTextColorList = new ArrayList<NameValuePair>();
		}
		
		// Removes any color already stored for this index; unlike addText, there is no delete path
		// here.
		int size = getTextColorCount();
		for (int i = 0 ; i < size; i++) {
			if (index == getTextColorIndex(i)) {
				mTextColorList.remove(i);
			}
		}
		
		// Stored as String.valueOf(color), so 0xFF000000 becomes "-16777216".
		mTextColorList.add(new BasicNameValuePair(String.valueOf(index), String.valueOf(color)));
	}
	
	/**
	 * 添加文字大小
	 * 
	 * @param index 指定视频片段位置
	 * @param size 指定文字内容大小
	 */
	public void addTextSize(int index, int size) {
		
		if (null == mTextSizeList) {
			mTextSizeList = new ArrayList<NameValuePair>();
		}
		
		// Removes any size already stored for the same index before appending the new one.
		int textSize = getTextSizeCount();
		for (int i = 0 ; i < textSize; i++) {
			if (index == getTextSizeIndex(i)) {
				mTextSizeList.remove(i);
			}
		}

		mTextSizeList.add(new BasicNameValuePair(String.valueOf(index), String.valueOf(size)));
	}
	
	/**
	 * 添加Theme模板名称
	 * 
	 * @param template 指定模板名称
	 */
	public void addTextTemplate(String template) {
		// Replaces any earlier template; a null name is kept as the value, and getTextTemplate
		// then returns null.
		mTextTemplete = new BasicNameValuePair(TEXT_TEMPLATE_KEY, template);
	}
	
	/**
	 * 获取JSON格式的字符串
	 * 
	 * @return JSON格式的字符串
	 */
	public String getStringData() {
		JSONStringer jSONStringer = getJSONStringData();
		// Null when getJSONStringData had nothing to write, meaning the text list or the template
		// is missing.
		return (jSONStringer == null) ? null : jSONStringer.toString();
	}
	
	/**
	 * 获取指定视频片段的文字
	 * 
	 * @param index 指定视频片段位置
	 * @return 文字内容
	 */
	public String getText(int index) {
		String textString = null;
		
		// Negative indices and an unset list give null. Otherwise the first entry whose name
		// equals the index as text wins, so index 3 matches the name "3".
		if (null == mTextList || index < 0) {
			return textString;
		}
		
		int size = mTextList.size();
		for (int i = 0; i < size; i++) {
			NameValuePair nameValuePair = mTextList.get(i);
			if (null != nameValuePair && nameValuePair.getName().equals(String.valueOf(index))) {
				textString = nameValuePair.getValue();
				break;
			}
		}
		
		return textString;
	}
	
	/**
	 * 获取指定视频片段的文字颜色
	 * 
	 * @param index 指定视频片段位置
	 * @return 文字颜色
	 */
	public String getTextColor(int index) {
		// Returns the stored decimal string, such as "-1", not an int, so callers must parse it.
		String textColorString = null;
		
		if (null == mTextColorList || index < 0) {
			return textColorString;
		}
		
		int size = mTextColorList.size();
		for (int i = 0; i < size; i++) {
			NameValuePair nameValuePair = mTextColorList.get(i);
			if (null != nameValuePair && nameValuePair.getName().equals(String.valueOf(index))) {
				textColorString = nameValuePair.getValue();
				break;
			}
		}
		
		return textColorString;
	}
	
	/**
	 * 获取ClipUserDate对象中存储的视频片段文字颜色的数目
	 * 
	 * @return 文字颜色数目
	 */
	public int getTextColorCount() {
		return (mTextColorList == null) ? 0 : mTextColorList.size();
	}
	
	/**
	 * 获取ClipUserDate对象中存储的第N个文字颜色的索引值。
	 * 
	 * @param position 文字颜色在ClipUserDate对象中存储的顺序位置。
	 * @return 第N个文字颜色的索引值
	 */
	public int getTextColorIndex(int position) {
		// position is the slot in the list, not the clip index. With entries for clips 4 and 1
		// added in that order, position 0 gives 4 and position 1 gives 1; an out-of-range position
		// gives -1.
		int textColorValue = -1;
		
		if (null == mTextColorList || position < 0 || position > mTextColorList.size() -1) {
			return textColorValue;
		}
		
		NameValuePair nameValuePair = mTextColorList.get(position);
		textColorValue = (nameValuePair == null) ? -1 : Integer.valueOf(nameValuePair.getName());
				
		return textColorValue;
	}
	
	/**
	 * 获取ClipUserDate对象中存储的视频片段文字的数目
	 * 
	 * @return 文字数目
	 */
	public int getTextCount() {
		return (mTextList == null) ? 0 : mTextList.size();
	}
	
	/**
	 * 获取ClipUserDate对象中存储的第N个文字的索引值。
	 * 
	 * @param position 表示文字在ClipUserDate对象中存储的顺序位置。
	 * @return 第N个文字的索引值
	 */

	public int getTextIndex(int position) {
		// Same mapping for the text list; addText uses it to find entries belonging to the clip
		// being replaced.
		int textValue = -1;
		
		if (null == mTextList || position < 0 || position > mTextList.size() -1) {
			return textValue;
		}
		
		NameValuePair nameValuePair = mTextList.get(position);
		textValue = (nameValuePair == null) ? -1 : Integer.valueOf(nameValuePair.getName());
				
		return textValue;
		
	}
	
	/**
	 * 获取指定视频片段的文字大小
	 * 
	 * @param index 指定视频片段位置
	 * @return 文字大小
	 */
	public String getTextSize(int index) {
		String TextSizeString = null;
		
		if (null == mTextSizeList || index < 0) {
			return TextSizeString;
		}
		
		int size = mTextSizeList.size();
		for (int i = 0; i < size; i++) {
			NameValuePair nameValuePair = mTextSizeList.get(i);
			if (null != nameValuePair && nameValuePair.getName().equals(String.valueOf(index))) {
				TextSizeString = nameValuePair.getValue();
				break;
			}
		}
		
		return TextSizeString;
	}
	
	/**
	 * 获取ClipUserDate对象中存储的视频片段文字大小的数目
	 * 
	 * @return 文字大小数目
	 */
	public int getTextSizeCount() {
		return (mTextSizeList == null) ? 0 : mTextSizeList.size();
	}
	
	/**
	 * 获取ClipUserDate对象中存储的第N个文字大小的索引值。
	 * 
	 * @param position 文字大小在ClipUserDate对象中存储的顺序位置。
	 * @return 第N个文字大小的索引值
	 */
	public int getTextSizeIndex(int position) {
		int textSizeValue = -1;
		
		if (null == mTextSizeList || position < 0 || position > mTextSizeList.size() -1) {
			return textSizeValue;
		}
		
		NameValuePair nameValuePair = mTextSizeList.get(position);
		textSizeValue = (nameValuePair == null) ? -1 : Integer.valueOf(nameValuePair.getName());
				
		return textSizeValue;
	}
	
	/**
	 * 获取ClipUserDate对象中存储的模板文件名
	 * 
	 * @return 模板文件名称
	 */
	public String getTextTemplate() {
		return (mTextTemplete == null) ? null : mTextTemplete.getValue();
	}
	
	/**
	 * 判断ClipUserDate对象存储的模板是否为主题模板
	 * 
	 * @return 如果是主题模板返回true，否则返回false
	 */
	public boolean isThemeTextTemplate() {
		boolean isThemeTextTeplate = false;
		String textTemplate = getTextTemplate();
		
		// Takes the file name between the last "/" and the last ".", then parses characters 4 to 9
		// as a number. For example, "/t/abcd000123x.xml" gives "000123", which is 123, so the
		// result is true. A name shorter than 10 characters or without digits there gives false.
		if (textTemplate != null && textTemplate.length() >= 1) {
			int begin = textTemplate.lastIndexOf("/") + 1;
			int end = textTemplate.lastIndexOf(".");
			// begin is 0 when the path has no slash, so a bare name such as "abcd000123x.xml"
			// gives false; the dot must also come after the slash.
			if (begin > 0 && end > 0 && end > begin) {
				textTemplate = textTemplate.substring(begin, end);
				if (textTemplate.length() >= 10) {
					try {
						textTemplate = textTemplate.substring(4, 10);
						int value = Integer.valueOf(textTemplate);
						// Six zeros parse to 0 and so give false.
						isThemeTextTeplate = (value > 0) ? true : false;
					} catch (NumberFormatException e) {
						isThemeTextTeplate = false;
					}
				}
			}
		}
		
		return isThemeTextTeplate;
	}
	
	/**
	 * 解析ClipUserDate对象中存储的文字颜色信息
	 * 
	 * @param jSONString 需要解析的JSON字符串
	 * @return 正确则返回解析后的文字颜色信,失败则返回null
	 */
	public List<NameValuePair> parseTextColorList(String jSONString) {
		List<NameValuePair> colorList = null;
		
		if (null == jSONString) {
			return colorList;
		}
		
		// A null string gives null. Otherwise a new list is returned and mTextColorList is left
		// untouched.
		colorList = new ArrayList<NameValuePair>();
		try {
			JSONObject jSONObject = new JSONObject(jSONString);
			// getJSONArray throws when TEXT_COLOR is missing or is not an array, and the catch
			// then makes the result null.
			JSONArray jSONArray = jSONObject.getJSONArray(TEXT_COLOR_KEY);
			if (null == jSONArray) {
				return colorList;
			}
			
			for (int index = 0; index < jSONArray.length(); index++) {
				jSONObject = (JSONObject) jSONArray.opt(index);
				if (null == jSONObject) {
					continue;
				}
				// Only the first key of each element is read, matching the one-key objects the
				// writer emits; an element with no keys ends parsing and returns what was read so
				// far. {"TEXT_COLOR":[{"0":"-1"},{"3":"-16777216"}]} yields ("0","-1") and
				// ("3","-16777216").
				JSONArray keys = jSONObject.names();
				if (null == keys || keys.length() <= 0) {
					return colorList;
				}
				
				if(jSONObject.has(keys.getString(0))){
					String value = jSONObject.getString(keys.getString(0));
					colorList.add(new BasicNameValuePair(keys.getString(0), value));
				}
			}
		} catch (JSONException e) {
			// Any JSON error discards the partial list and returns null.
			colorList = null;
		}
		
		return colorList;
	}
	
	/**
	 * 解析ClipUserDate对象中存储的文字片段文字信息
	 * 
	 * @param jSONString 需要解析的JSON字符串
	 * @return 正确则返回解析后的文字文字信息,失败则返回null
	 */
	public List<NameValuePair> parseTextList(String jSONString) {
		List<NameValuePair> textList = null;
		
		if (null == jSONString) {
			return textList;
		}
		
		// Follows the same steps as parseTextColorList but reads the TEXT array, returning null on
		// a missing key or bad JSON.
		textList = new ArrayList<NameValuePair>();
		try {
			JSONObject jSONObject = new JSONObject(jSONString);
			JSONArray jSONArray = jSONObject.getJSONArray(TEXT_KEY);
			if (null == jSONArray) {
				return textList;
			}
			
			for (int index = 0; index < jSONArray.length(); index++) {
				jSONObject = (JSONObject) jSONArray.opt(index);
				if (null == jSONObject) {
					continue;
				}
				JSONArray keys = jSONObject.names();
				if (null == keys || keys.length() <= 0) {
					return textList;
				}
				
				if(jSONObject.has(keys.getString(0))){
					String value = jSONObject.getString(keys.getString(0));
					textList.add(new BasicNameValuePair(keys.getString(0), value));
				}
			}
		} catch (JSONException e) {
			textList = null;
		}
		
		return textList;
	}
	
	/**
	 * 解析ClipUserDate对象中存储的文字片段文字大小信息
	 * 
	 * @param jSONString 需要解析的JSON字符串
	 * @return 正确则返回解析后的文字文字片段文字大小信,失败则返回null
	 */
	public List<NameValuePair> parseTextSizeList(String jSONString) {
		List<NameValuePair> textSizeList = null;
		
		if (null == jSONString) {
			return textSizeList;
		}
		
		// Follows the same steps as parseTextColorList but reads the TEXT_SIZE array.
		textSizeList = new ArrayList<NameValuePair>();
		try {
			JSONObject jSONObject = new JSONObject(jSONString);
			JSONArray jSONArray = jSONObject.getJSONArray(TEXT_SIZE_KEY);
			if (null == jSONArray) {
				return textSizeList;
			}
			
			for (int index = 0; index < jSONArray.length(); index++) {
				jSONObject = (JSONObject) jSONArray.opt(index);
				if (null == jSONObject) {
					continue;
				}
				JSONArray keys = jSONObject.names();
				if (null == keys || keys.length() <= 0) {
					return textSizeList;
				}
				
				if(jSONObject.has(keys.getString(0))){
					String value = jSONObject.getString(keys.getString(0));
					textSizeList.add(new BasicNameValuePair(keys.getString(0), value));
				}
			}
		} catch (JSONException e) {
			textSizeList = null;
		}
		
		return textSizeList;
	}
	
	/**
	 * 解析ClipUserDate对象中存储的模板文件名称
	 * 
	 * @param jSONString 需要解析的JSON字符串
	 * @return 正确则返回解析后的模板文件名称,失败则返回null
	 */
	public NameValuePair parseTextTemplate(String jSONString) {
		NameValuePair templeteNameValuePair = null;
		
		if (null == jSONString) {
			return templeteNameValuePair;
		}
		
		try {
			JSONObject jSONObject = new JSONObject(jSONString);
			// getString throws when TEMPLATE is missing, which gives null; the returned pair is
			// always named TEMPLATE.
			String value = jSONObject.getString(TEXT_TEMPLATE_KEY);
			templeteNameValuePair = new BasicNameValuePair(TEXT_TEMPLATE_KEY, value);
		} catch (JSONException e) {
			templeteNameValuePair = null;
		}
		
		return templeteNameValuePair;
	}
}
