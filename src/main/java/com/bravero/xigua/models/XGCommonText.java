/*
 * One segment of comment text with its type string: "text", "tag" or "at". TextType maps that
 * string to a constant. Each constant's getContent strips what its kind needs: plain text is kept,
 * tag text loses its first character, and at text goes through removeLeadingChar.
 */
package com.bravero.xigua.models;

import com.bravero.xigua.util.CommonUtils;

public class XGCommonText extends XGData {

    private static final long serialVersionUID = 1L;

    public String content;

    public String type;

    public enum TextType {
        COMMON_TEXT("text") {
            @Override
            public String getContent(String s) {
                return s;
            }
        },
        TAG_TEXT("tag") {
            @Override
            public String getContent(String s) {
                return CommonUtils.removeFirstChar(s);
            }
        },
        AT_TEXT("at") {
            @Override
            public String getContent(String s) {
                return CommonUtils.removeLeadingChar(s);
            }
        };

        private String mType;

        private TextType(String type) {
            mType = type;
        }

        public String getTextType() {
            return mType;
        }

        public abstract String getContent(String s);

        /**
         * Matching ignores case, so "TAG" gives TAG_TEXT. A null or unknown type gives null, so
         * callers must check the result before calling getContent.
         */
        public static TextType getType(String type) {
            TextType resultType = null;
            if (type != null) {
                for (TextType t : TextType.values()) {
                    if (type.equalsIgnoreCase(t.getTextType())) {
                        resultType = t;
                        break;
                    }
                }
            }

            return resultType;
        }
    }
}
