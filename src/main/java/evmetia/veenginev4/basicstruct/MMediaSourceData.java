/*
 * Plain record; mSource is an Object whose concrete type goes with the code in mDataType.
 */
package evmetia.veenginev4.basicstruct;

/**
 * What a media source is made from: its data type (a file name, or 4: an MTextInfo, ...), the source itself, and
 * whether it comes from a template.
 */
public class MMediaSourceData {
    public int mDataType;
    public Object mSource;
    public boolean mIsTemSrc;
}
