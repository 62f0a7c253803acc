/*
 * Holds one comparator that orders ImageInfoItem entries by ModifiedDate, largest first.
 */
package com.bravero.xigua.album;

import java.util.Comparator;

/**
 * Orders album entries newest first by ModifiedDate.
 */
class FileSortHelper {

    private final Comparator<ImageInfoItem> mComparator = new Comparator<ImageInfoItem>() {
        @Override
        public int compare(ImageInfoItem lhs, ImageInfoItem rhs) {
            // The arguments are swapped to give descending order, and Long.compare avoids the
            // overflow a subtraction of two longs could hit.
            return Long.compare(rhs.ModifiedDate, lhs.ModifiedDate);
        }
    };

    Comparator<ImageInfoItem> getComparator() {
        return mComparator;
    }
}
