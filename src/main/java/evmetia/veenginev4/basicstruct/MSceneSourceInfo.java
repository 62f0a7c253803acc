/*
 * Plain record; mRegion and mTextInfo start null until a caller fills them.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.utils.MRect;

/**
 * One source slot of a scene template: its region and, for a text slot, the template's text.
 */
public class MSceneSourceInfo {
    public int mSourceType;
    public MRect mRegion;
    public MTextInfo mTextInfo;
}
