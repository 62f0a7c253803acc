/*
 * Reads makeup settings text into one object per feature and writes the objects back out in the
 * same text form. The text is split on \r\n. A "[Name]" line opens a section, and createFeature
 * picks the matching FeatureBase subclass. Each key=value line after it goes through the private
 * parse(FeatureBase, String) into that object's setters. parse(String) rebuilds the map from
 * scratch, while setFeature adds to whatever map already exists. Each feature's toString writes
 * its header and the keys the line parser reads, with templates suffixed ".ini" and colors as
 * "#rrggbb".
 */
package arcsoft.android.workshopnew.makeup.engine;

import java.util.HashMap;
import java.util.Map;

public class Features {
    /**
     * These are the type codes passed to FeatureBase and returned by getType. ADJUST is the
     * AdjustFeature default, MIX is used by the color and template features, and SWITCH by
     * DeBlemish and Depoush, which carry only the enable flag.
     */
    public static final int TYPE_ADJUST = 1;
    public static final int TYPE_MIX = 2;
    public static final int TYPE_SWITCH = 0;

    /**
     * Maps each section name to its feature. It is null until parse or setFeature runs, and
     * getFeature and isHasEnable treat null as empty. A repeated section name replaces the object
     * stored earlier.
     */
    private Map<String, FeatureBase> mMapFeature;

    /**
     * Returns a new default feature for an exact, case-sensitive section name, or null for any
     * other name. A null result makes both parsers skip that section's lines.
     */
    private FeatureBase createFeature(String key) {
        FeatureBase feature = null;
        if (key.equals("SlenderFace"))
            feature = new SlenderFace();
        else if (key.equals("TZone"))
            feature = new TZone();
        else if (key.equals("EyeEnlarger"))
            feature = new EyeEnlarger();
        else if (key.equals("CheekUp"))
            feature = new CheekUp();
        else if (key.equals("Smile"))
            feature = new Smile();
        else if (key.equals("DeBlemish"))
            feature = new DeBlemish();
        else if (key.equals("Depoush"))
            feature = new Depoush();
        else if (key.equals("SkinWhiten"))
            feature = new SkinWhiten();
        else if (key.equals("SkinSoften"))
            feature = new SkinSoften();
        else if (key.equals("Blush"))
            feature = new Blush();
        else if (key.equals("EyeLiner"))
            feature = new EyeLiner();
        else if (key.equals("EyeShadow"))
            feature = new EyeShadow();
        else if (key.equals("EyeLash"))
            feature = new EyeLash();
        else if (key.equals("Iris"))
            feature = new Iris();
        else if (key.equals("EyeBrighten"))
            feature = new EyeBrighten();
        else if (key.equals("Lipstick"))
            feature = new Lipstick();
        else if (key.equals("TeethWhiten"))
            feature = new TeethWhiten();
        return feature;
    }

    /**
     * Formats one byte as two lowercase hex digits: 5 gives "05" and 171 gives "ab". Callers pass
     * values already masked to 0..255, so the result is always two characters.
     */
    public static String getHex(int color) {
        return (color < 0x10)?("0"+Integer.toHexString(color)):Integer.toHexString(color);
    }

    /**
     * Builds "#rrggbb" from the low 24 bits and drops alpha, so 0xFF12A0B3 gives "#12a0b3".
     */
    public static String getHexColorString(int color) {
        String name = "#";
        name += (getHex((color >> 16) & 0xff));
        name += (getHex((color >> 8) & 0xff));
        name += (getHex(color & 0xff));
        return name;
    }

    // Applies one "key=value" line of a feature section to the given feature.
    private void parse(FeatureBase feature, String str) {
        // Branch order matters because startsWith matches prefixes, so Color_0..Color_2 must be
        // tested before Color, and Template_Upper/Lower before Template. The value is everything
        // after the first '='; if a line has no '=', indexOf gives -1 and the whole line becomes
        // the value. FeatureBase makes unsupported setters no-ops, so any key can be applied to
        // any feature without a type check, and unlisted keys are ignored.
        if (str.startsWith("Enable")) {
            // Only the exact value "1" enables; "0", "true" or an empty value all disable.
            if (str.substring(str.indexOf("=") + 1).equals("1"))
                feature.setEnable(true);
            else
                feature.setEnable(false);
        } else if (str.startsWith("nIntensity")) {
            // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "50", "0x32"
            // and "062" all give 50. Non-numeric text throws NumberFormatException.
            feature.setIntensity(Integer.decode(str.substring(str.indexOf("=") + 1)));
        } else if (str.startsWith("ColorNum")) {
            // The count is stored as given, and features with a color array later use it as the
            // number of Color_i entries to write back.
            feature.setColorNum(Integer.decode(str.substring(str.indexOf("=") + 1)));
        } else if (str.startsWith("Color_0")) {
            feature.setColor(0, FeatureStore.getColor(str.substring(str.indexOf("=") + 1)));
        } else if (str.startsWith("Color_1")) {
            feature.setColor(1, FeatureStore.getColor(str.substring(str.indexOf("=") + 1)));
        } else if (str.startsWith("Color_2")) {
            feature.setColor(2, FeatureStore.getColor(str.substring(str.indexOf("=") + 1)));
        } else if (str.startsWith("Color")) {
            // A bare "Color" line means a single color: it fills slot 0 and forces the count to 1.
            // For Blush and EyeShadow this overrides an earlier ColorNum line, while one-color
            // features ignore the count.
            feature.setColor(0, FeatureStore.getColor(str.substring(str.indexOf("=") + 1)));
            feature.setColorNum(1);
        } else if (str.startsWith("Template_Upper")) {
            // Template names are cut at the first '.' in the line, so "Template_Upper=lash_01.ini"
            // stores "lash_01". A line with no '.' makes substring throw
            // StringIndexOutOfBoundsException.
            feature.setTemplate(0, str.substring(str.indexOf("=") + 1,
                    str.indexOf(".")));
        } else if (str.startsWith("Template_Lower")) {
            feature.setTemplate(1, str.substring(str.indexOf("=") + 1,
                    str.indexOf(".")));
        } else if (str.startsWith("Template")) {
            // A plain Template line writes slot 0. Lipstick ignores it and keeps "lip_default".
            feature.setTemplate(0, str.substring(str.indexOf("=") + 1,
                    str.indexOf(".")));
        } else if (str.startsWith("FlashEnable")) {
            // Follows the same "1"-only rule as Enable. EyeShadow is the only feature that keeps
            // this value.
            if (str.substring(str.indexOf("=") + 1).equals("1"))
                feature.setFlashEnable(true);
            else
                feature.setFlashEnable(false);
        } else if (str.startsWith("FlashIntensity")) {
            feature.setFlashIntensity(Integer.decode(str.substring(str.indexOf("=") + 1)));
        }
    }

    /**
     * Returns null when nothing has been parsed yet, or when the section was absent or had an
     * unknown name.
     */
    public FeatureBase getFeature(String key) {
        return (mMapFeature == null) ? null : mMapFeature.get(key);
    }

    /**
     * Returns true as soon as one stored feature has its enable flag set, and false for a missing
     * or empty map.
     */
    public boolean isHasEnable() {
        if (mMapFeature != null) {
            for (FeatureBase fb : mMapFeature.values()) {
                if (fb.getEnable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void logEvent() {
    }

    /**
     * Discards any previous map, then walks the lines in order. Key=value lines before the first
     * header, or under an unknown header, are dropped because feature is null there. For example,
     * "[Blush]\r\nEnable=1\r\n[Foo]\r\nEnable=1" yields a map holding only an enabled Blush. Text
     * with bare \n line ends is read as one line.
     */
    public void parse(String makeupInfo) {
        mMapFeature = new HashMap<String, FeatureBase>();
        String[] strs = makeupInfo.split("\r\n");
        FeatureBase feature = null;
        for (int index = 0; index < strs.length; index++) {
            String str = strs[index];
            if (str.startsWith("[")) {
                // The key is the text between '[' and the first ']'. A header without ']' throws
                // StringIndexOutOfBoundsException, and "[]" gives an empty key that createFeature
                // rejects.
                String key = str.substring(1, str.indexOf("]"));
                feature = createFeature(key);
                if (feature != null) {
                    mMapFeature.put(key, feature);
                }
            } else if (feature != null) {
                parse(feature, str);
            }
        }

    }

    /**
     * Uses the same line walk as parse(String) but keeps the existing map, so sections are added
     * or replaced rather than reset. It returns the object built for the last header. The result
     * is null when str is null, has no header, or its last header is unknown, even if earlier
     * sections were stored.
     */
    public FeatureBase setFeature(String str) {
        FeatureBase feature = null;
        if (str != null) {
            if (mMapFeature == null) {
                mMapFeature = new HashMap<String, FeatureBase>();
            }
            String[] strArrays = str.split("\r\n");
            for (int i = 0; i < strArrays.length; i++) {
                String lineStr = strArrays[i];
                if (lineStr.startsWith("[")) {
                    String key = lineStr.substring(1, lineStr.indexOf("]"));
                    feature = createFeature(key);
                    if (feature != null) {
                        mMapFeature.put(key, feature);
                    }
                } else {
                    if (feature != null) {
                        parse(feature, lineStr);
                    }
                }
            }
        }
        return feature;
    }

    /**
     * Holds the type code, enable flag and section key shared by all features. Every other getter
     * returns 0, false or null and every other setter does nothing, so subclasses override only
     * what they actually store.
     */
    public static class FeatureBase {
        private int mType;
        private boolean mEnable;
        protected String mKey;

        FeatureBase(int type) {
            mType = type;
            mEnable = false;
        }

        /**
         * The base returns null; each named feature class overrides it to return a new instance of
         * its own class.
         */
        public FeatureBase copy() {
            return null;
        }

        /**
         * Copies only the enable flag; type and key come from the constructor of the new object.
         */
        void copy(FeatureBase o) {
            mEnable = o.mEnable;
        }

        public int getColor(int index) {
            return 0;
        }

        public int getColorNum() {
            return 0;
        }

        public boolean getEnable() {
            return mEnable;
        }

        public boolean getFlashEnable() {
            return false;
        }

        public int getFlashIntensity() {
            return 0;
        }

        public int getIntensity() {
            return 0;
        }

        public String getKey() {
            return mKey;
        }

        public String getTemplate(int index) {
            return null;
        }

        public int getTemplateNum() {
            return 0;
        }

        public int getType() {
            return mType;
        }

        public void setColor(int index, int color) {

        }

        public void setColorNum(int colorNum) {

        }

        public void setEnable(boolean enable) {
            mEnable = enable;
        }

        public void setFlashEnable(boolean flashEnable) {

        }

        public void setFlashIntensity(int flashIntensity) {

        }

        public void setIntensity(int intensity) {

        }

        public void setTemplate(int index, String template) {

        }

        public void setTemplateNum(int templateNum) {

        }

        @Override
        public String toString() {
            // Writes the section header and the Enable line in the form parse reads back;
            // subclasses append their own keys after this.
            String str = "[" + mKey + "]";
            str += ("\r\n" + "Enable=" + (mEnable ? "1" : "0"));
            return str;
        }

    }

    /**
     * Adds an intensity value to the base. The no-argument constructor gives TYPE_ADJUST, and the
     * int constructor lets the color and template features use TYPE_MIX.
     */
    static class AdjustFeature extends FeatureBase {

        private int mIntensity = 0;

        public AdjustFeature() {
            super(TYPE_ADJUST);
        }

        public AdjustFeature(int type) {
            super(type);
        }

        /**
         * This overload is chosen when both receiver and argument are declared as an AdjustFeature
         * subclass, as in Blush.copy. It then carries intensity as well as the enable flag.
         */
        void copy(AdjustFeature o) {
            super.copy((FeatureBase) o);
            mIntensity = o.mIntensity;
        }

        @Override
        public int getIntensity() {
            return mIntensity;
        }

        @Override
        public void setIntensity(int intensity) {
            mIntensity = intensity;
        }

        @Override
        public String toString() {
            String str = super.toString();
            // Appends nIntensity, the key parse feeds to setIntensity.
            str += ("\r\n" + "nIntensity=" + mIntensity);
            return str;
        }

    }

    /**
     * Holds up to three colors in a fixed array plus one template. The template index is ignored,
     * so Template, Template_Upper and Template_Lower all land in the same field.
     */
    static class Blush extends AdjustFeature {
        private int mColorNum;
        private int[] mColors;
        private String mTemplate;

        public Blush() {
            super(Features.TYPE_MIX);
            mKey = "Blush";
            mColorNum = 0;
            mColors = new int[3];
            mTemplate = null;
        }

        @Override
        public FeatureBase copy() {
            // Because o is declared as Blush, o.copy(this) brings over the enable flag and
            // intensity. The colors are then copied element by element, so the new object gets its
            // own array.
            Blush o = new Blush();
            o.copy(this);
            o.mColorNum = mColorNum;
            o.mColors[0] = mColors[0];
            o.mColors[1] = mColors[1];
            o.mColors[2] = mColors[2];
            o.mTemplate = mTemplate;
            return o;
        }

        @Override
        public int getColor(int index) {
            // Valid indices are 0..2; any other index throws ArrayIndexOutOfBoundsException.
            return mColors[index];
        }

        @Override
        public int getColorNum() {
            return mColorNum;
        }

        @Override
        public String getTemplate(int index) {
            return mTemplate;
        }

        @Override
        public int getTemplateNum() {
            return 1;
        }

        @Override
        public void setColor(int index, int color) {
            mColors[index] = color;
        }

        @Override
        public void setColorNum(int colorNum) {
            mColorNum = colorNum;
        }

        @Override
        public void setTemplate(int index, String template) {
            mTemplate = template;
        }

        @Override
        public void setTemplateNum(int templateNum) {

        }

        /**
         * Writes Template with ".ini" appended, so a null template prints "null.ini". ColorNum and
         * Color_0 up to Color_(n-1) are written only when the count is positive, and the count
         * must not exceed 3, the array length. A count of 2 with 0xff0000 and 0x00ff00 writes
         * Color_0=#ff0000 and Color_1=#00ff00.
         */
        @Override
        public String toString() {
            String str = super.toString();
            str += ("\r\n" + "Template=" + mTemplate + ".ini");
            if (mColorNum > 0) {
                str += ("\r\n" + "ColorNum=" + mColorNum);
                for (int i = 0; i < mColorNum; i++) {
                    str += ("\r\n" + "Color_" + i + "=" + Features
                            .getHexColorString(mColors[i]));
                }
            }
            return str;
        }

    }

    /**
     * An intensity-only adjustment of type TYPE_ADJUST; its state is the enable flag plus the
     * intensity from AdjustFeature.
     */
    static class CheekUp extends AdjustFeature {
        public CheekUp() {
            mKey = "CheekUp";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new CheekUp();
            o.copy(this);
            return o;
        }

    }

    /**
     * An on/off feature: TYPE_SWITCH with only the enable flag, so any intensity, color or
     * template lines parsed for it have no effect.
     */
    static class DeBlemish extends FeatureBase {

        public DeBlemish() {
            super(TYPE_SWITCH);
            mKey = "DeBlemish";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new DeBlemish();
            o.copy(this);
            return o;
        }

    }

    /**
     * Has the same shape as DeBlemish, keyed "Depoush".
     */
    static class Depoush extends FeatureBase {

        public Depoush() {
            super(TYPE_SWITCH);
            mKey = "Depoush";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new Depoush();
            o.copy(this);
            return o;
        }

    }

    /**
     * An intensity-only adjustment like CheekUp, keyed "EyeBrighten".
     */
    static class EyeBrighten extends AdjustFeature {

        public EyeBrighten() {
            mKey = "EyeBrighten";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new EyeBrighten();
            o.copy(this);
            return o;
        }

    }

    static class EyeEnlarger extends AdjustFeature {

        public EyeEnlarger() {
            mKey = "EyeEnlarger";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new EyeEnlarger();
            o.copy(this);
            return o;
        }

    }

    /**
     * Holds one color and two templates: index 0 is the upper template and any other index the
     * lower. The count is fixed at 1 and setColor ignores the index, so any Color, Color_0,
     * Color_1 or Color_2 line overwrites the single color, and the last one in the section wins.
     */
    static class EyeLash extends AdjustFeature {
        private int mColor;
        private String mTemplateUpper;
        private String mTemplateLower;

        public EyeLash() {
            super(Features.TYPE_MIX);
            mKey = "EyeLash";
            mColor = 0;
            mTemplateUpper = null;
            mTemplateLower = null;
        }

        @Override
        public FeatureBase copy() {
            EyeLash o = new EyeLash();
            o.copy(this);
            o.mColor = mColor;
            o.mTemplateUpper = mTemplateUpper;
            o.mTemplateLower = mTemplateLower;
            return o;
        }

        @Override
        public int getColor(int index) {
            return mColor;
        }

        @Override
        public int getColorNum() {
            return 1;
        }

        @Override
        public String getTemplate(int index) {
            return index == 0 ? mTemplateUpper : mTemplateLower;
        }

        @Override
        public int getTemplateNum() {
            return 2;
        }

        @Override
        public void setColor(int index, int color) {
            mColor = color;
        }

        @Override
        public void setColorNum(int colorNum) {

        }

        @Override
        public void setTemplate(int index, String template) {
            if (index == 0) {
                mTemplateUpper = template;
            } else {
                mTemplateLower = template;
            }
        }

        @Override
        public void setTemplateNum(int templateNum) {

        }

        @Override
        public String toString() {
            String str = super.toString();
            // Writes both templates with ".ini" and the color under a bare Color key, which goes
            // back to slot 0 when parsed again.
            str += ("\r\n" + "Template_Upper=" + mTemplateUpper + ".ini");
            str += ("\r\n" + "Template_Lower=" + mTemplateLower + ".ini");
            str += ("\r\n" + "Color=" + Features.getHexColorString(mColor));
            return str;
        }

    }

    /**
     * Uses the same storage and output as EyeLash under the key "EyeLiner".
     */
    static class EyeLiner extends AdjustFeature {
        private int mColor;
        private String mTemplateUpper;
        private String mTemplateLower;

        public EyeLiner() {
            super(Features.TYPE_MIX);
            mKey = "EyeLiner";
            mColor = 0;
            mTemplateUpper = null;
            mTemplateLower = null;
        }

        @Override
        public FeatureBase copy() {
            EyeLiner o = new EyeLiner();
            o.copy(this);
            o.mColor = mColor;
            o.mTemplateUpper = mTemplateUpper;
            o.mTemplateLower = mTemplateLower;
            return o;
        }

        @Override
        public int getColor(int index) {
            return mColor;
        }

        @Override
        public int getColorNum() {
            return 1;
        }

        @Override
        public String getTemplate(int index) {
            return index == 0 ? mTemplateUpper : mTemplateLower;
        }

        @Override
        public int getTemplateNum() {
            return 2;
        }

        @Override
        public void setColor(int index, int color) {
            mColor = color;
        }

        @Override
        public void setColorNum(int colorNum) {

        }

        @Override
        public void setTemplate(int index, String template) {
            if (index == 0) {
                mTemplateUpper = template;
            } else {
                mTemplateLower = template;
            }
        }

        @Override
        public void setTemplateNum(int templateNum) {

        }

        @Override
        public String toString() {
            String str = super.toString();
            str += ("\r\n" + "Template_Upper=" + mTemplateUpper + ".ini");
            str += ("\r\n" + "Template_Lower=" + mTemplateLower + ".ini");
            str += ("\r\n" + "Color=" + Features.getHexColorString(mColor));
            return str;
        }

    }

    /**
     * Uses Blush's three-color, one-template layout and adds a flash flag and flash intensity. It
     * is the only feature that stores FlashEnable and FlashIntensity.
     */
    static class EyeShadow extends AdjustFeature {
        private int mColorNum;
        private int[] mColors;
        private boolean mFlashEnable;
        private int mFlashIntensity;
        private String mTemplate;

        public EyeShadow() {
            super(Features.TYPE_MIX);
            mKey = "EyeShadow";
            mFlashEnable = false;
            mFlashIntensity = 0;
            mColorNum = 0;
            mColors = new int[3];
            mTemplate = null;
        }

        @Override
        public FeatureBase copy() {
            // o is declared as EyeShadow, so the AdjustFeature overload copies enable and
            // intensity. The remaining fields, including each color slot, are then copied one by
            // one.
            EyeShadow o = new EyeShadow();
            o.copy(this);
            o.mColorNum = mColorNum;
            o.mTemplate = mTemplate;
            o.mColors[0] = mColors[0];
            o.mColors[1] = mColors[1];
            o.mColors[2] = mColors[2];
            o.mFlashEnable = mFlashEnable;
            o.mFlashIntensity = mFlashIntensity;
            return o;
        }

        @Override
        public int getColor(int index) {
            return mColors[index];
        }

        @Override
        public int getColorNum() {
            return mColorNum;
        }

        @Override
        public boolean getFlashEnable() {
            return mFlashEnable;
        }

        @Override
        public int getFlashIntensity() {
            return mFlashIntensity;
        }

        @Override
        public String getTemplate(int index) {
            return mTemplate;
        }

        @Override
        public int getTemplateNum() {
            return 1;
        }

        @Override
        public void setColor(int index, int color) {
            mColors[index] = color;
        }

        @Override
        public void setColorNum(int colorNum) {
            mColorNum = colorNum;
        }

        @Override
        public void setFlashEnable(boolean flashEnable) {
            mFlashEnable = flashEnable;
        }

        @Override
        public void setFlashIntensity(int flashIntensity) {
            mFlashIntensity = flashIntensity;
        }

        @Override
        public void setTemplate(int index, String template) {
            mTemplate = template;
        }

        @Override
        public void setTemplateNum(int templateNum) {

        }

        @Override
        public String toString() {
            String str = super.toString();
            // Flash keys are written before Template. Parse matches keys by name, so their
            // position in the section does not change how they are read.
            str += ("\r\n" + "FlashEnable=" + (mFlashEnable ? "1" : "0"));
            str += ("\r\n" + "FlashIntensity=" + mFlashIntensity);
            str += ("\r\n" + "Template=" + mTemplate + ".ini");
            if (mColorNum > 0) {
                str += ("\r\n" + "ColorNum=" + mColorNum);
                for (int i = 0; i < mColorNum; i++) {
                    str += ("\r\n" + "Color_" + i + "=" + Features
                            .getHexColorString(mColors[i]));
                }
            }
            return str;
        }

    }

    /**
     * Holds a single color and a single template, and both setters ignore the index.
     */
    static class Iris extends AdjustFeature {
        private int mColor;
        private String mTemplate;

        public Iris() {
            super(Features.TYPE_MIX);
            mKey = "Iris";
            mColor = 0;
            mTemplate = null;
        }

        @Override
        public FeatureBase copy() {
            Iris o = new Iris();
            o.copy(this);
            o.mColor = mColor;
            o.mTemplate = mTemplate;
            return o;
        }

        @Override
        public int getColor(int index) {
            return mColor;
        }

        @Override
        public int getColorNum() {
            return 1;
        }

        @Override
        public String getTemplate(int index) {
            return mTemplate;
        }

        @Override
        public int getTemplateNum() {
            return 1;
        }

        @Override
        public void setColor(int index, int color) {
            mColor = color;
        }

        @Override
        public void setColorNum(int colorNum) {

        }

        @Override
        public void setTemplate(int index, String template) {
            mTemplate = template;
        }

        @Override
        public void setTemplateNum(int templateNum) {

        }

        @Override
        public String toString() {
            String str = super.toString();
            str += ("\r\n" + "Template=" + mTemplate + ".ini");
            str += ("\r\n" + "Color=" + Features.getHexColorString(mColor));
            return str;
        }

    }

    /**
     * The template is fixed to "lip_default" and setTemplate does nothing, so Template lines in
     * the text never change it. Only enable, intensity and color come from parsing.
     */
    static class Lipstick extends AdjustFeature {
        private int mColor;
        private String mTemplate;

        public Lipstick() {
            super(Features.TYPE_MIX);
            mKey = "Lipstick";
            mColor = 0;
            mTemplate = "lip_default";
        }

        @Override
        public FeatureBase copy() {
            Lipstick o = new Lipstick();
            o.copy(this);
            o.mColor = mColor;
            // new String needs a non-null mTemplate. That holds because only the constructor and
            // copy assign it, and both assign a non-null value.
            o.mTemplate = new String(mTemplate);
            return o;
        }

        @Override
        public int getColor(int index) {
            return mColor;
        }

        @Override
        public int getColorNum() {
            return 1;
        }

        @Override
        public String getTemplate(int index) {
            return mTemplate;
        }

        @Override
        public int getTemplateNum() {
            return 1;
        }

        @Override
        public void setColor(int index, int color) {
            mColor = color;
        }

        @Override
        public void setColorNum(int colorNum) {

        }

        @Override
        public void setTemplate(int index, String template) {

        }

        @Override
        public void setTemplateNum(int templateNum) {

        }

        @Override
        public String toString() {
            String str = super.toString();
            str += ("\r\n" + "Template=" + mTemplate + ".ini");
            str += ("\r\n" + "Color=" + Features.getHexColorString(mColor));
            return str;
        }

    }

    /**
     * An intensity-only adjustment like CheekUp, keyed "SkinSoften".
     */
    static class SkinSoften extends AdjustFeature {
        public SkinSoften() {
            mKey = "SkinSoften";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new SkinSoften();
            o.copy(this);
            return o;
        }
    }

    /**
     * An intensity-only adjustment like CheekUp, keyed "SkinWhiten".
     */
    static class SkinWhiten extends AdjustFeature {
        public SkinWhiten() {
            mKey = "SkinWhiten";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new SkinWhiten();
            o.copy(this);
            return o;
        }
    }

    /**
     * An intensity-only adjustment like CheekUp, keyed "SlenderFace".
     */
    static class SlenderFace extends AdjustFeature {

        public SlenderFace() {
            mKey = "SlenderFace";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new SlenderFace();
            o.copy(this);
            return o;
        }

    }

    static class Smile extends AdjustFeature {

        public Smile() {
            mKey = "Smile";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new Smile();
            o.copy(this);
            return o;
        }

    }

    static class TZone extends AdjustFeature {

        public TZone() {
            mKey = "TZone";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new TZone();
            o.copy(this);
            return o;
        }

    }

    /**
     * An intensity-only adjustment; createFeature maps the "TeethWhiten" section to this class.
     */
    static class TeethWhiten extends AdjustFeature {

        public TeethWhiten() {
            mKey = "TeethWhiten";
        }

        @Override
        public FeatureBase copy() {
            FeatureBase o = new TeethWhiten();
            o.copy(this);
            return o;
        }
    }
}
