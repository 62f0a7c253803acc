/*
 * A one-method callback: the implementer answers an MRect for the given source index.
 */
package evmetia.veenginev4.mediasrc;

import evmetia.utils.MRect;

/**
 * Asked by a media source for the rectangle its picture is bound to on the display, by source index.
 */
public interface IGetMediaSrcBindRectCallback {
    MRect onGetMediaSrcBindRect(int index);
}
