/*
 * Reads the orientation value from a JPEG byte array without decoding the image.
 * getJpegDataOrientation walks the marker segments until it finds an APP1 segment carrying the
 * Exif signature, then passes the TIFF data's offset and remaining length to computeFirstStep.
 * computeFirstStep checks the byte-order token and jumps to the first IFD, and computeSecondStep
 * scans that IFD's 12-byte entries for the orientation tag. filter reads every multi-byte number,
 * and every failure path returns 0.
 */
package com.arcsoft.camera.systemmgr;

public class JavaExifUtils {
	
    private static final int MAKER_TEM = 0x01; 	  // For TEM. No length.
    private static final int MAKER_SOI = 0xD8;    // start of image
    private static final int MAKER_EOI = 0xD9;    // end of image
    private static final int MAKER_SOS = 0xDA;    // start of stream
    private static final int MAKER_APP1 = 0xE1;
    private static final int MAKER_PADDING = 0xFF;
    private static final int TAG_I = 0x49492A00;  // Little-end
    private static final int TAG_II = 0x4D4D002A; // Big-end
    private static final int TAG_III = 0x0112;    // tag for orientation
    private static String TAG = "JavaExifUtils ";

	/**
	 * offset points at the TIFF header and length counts the bytes left in the segment. A length
	 * of 8 or less skips the header parsing, so the entry count stays 0 and the result is 0.
	 */
	private static int computeFirstStep(byte[] jpeg, int length, int offset) {
		// ....0xFFE1 LL LL Exif...FFEx
		int nEventType = 0;
		boolean litterEnd = false;

		if (length > 8) {
			// check Exif stands
			int token = filter(jpeg, offset, 4, litterEnd);
			if (token == TAG_I || token == TAG_II) {
				litterEnd = (token == TAG_I);
				// The 4-byte IFD offset plus 2 moves past the entry count. With the usual IFD
				// offset of 8, offset advances by 10 and the count is read from the two bytes just
				// before the new position.
				int nCurrentOffset = filter(jpeg, offset + 4, 4, litterEnd) + 2;
				if (nCurrentOffset >= 10 && nCurrentOffset <= length) {
					offset += nCurrentOffset;
					length -= nCurrentOffset;
				} else
					return 0;
			} else
				return 0;

			// get the number of IFD entries
			nEventType = filter(jpeg, offset - 2, 2, litterEnd);
		}
		nEventType = computeSecondStep(jpeg, length, offset, nEventType, litterEnd);
		
		return nEventType;
	}

	/**
	 * Each IFD entry takes 12 bytes. The loop stops when the counted entries run out or fewer than
	 * 12 bytes remain.
	 */
	private static int computeSecondStep(byte[] jpeg, int length, int offset, int nEventType, boolean litterEnd) {
		while (nEventType > 0 && length >= 12) {
			int nTagType = filter(jpeg, offset, 2, litterEnd);
			if (nTagType == TAG_III) {
				// get event type
				nEventType = filter(jpeg, offset + 8, 2, litterEnd);
				return nEventType;
			}
			nEventType--;
			offset += 12;
			length -= 12;
		}
		return 0;
	}

	/**
	 * Combines length bytes into an int, reading the last byte first when litterEnd is true. For
	 * example, bytes 01 02 give 0x0102 normally and 0x0201 when reversed.
	 */
	private static int filter(byte[] jpeg, int offset, int length, boolean litterEnd) {
		int value = 0;
		int step = 1;
		if (litterEnd) {
			offset = offset + length - 1;
			step = -1;
		}
		while (length-- > 0) {
			value = (value << 8) | (jpeg[offset] & 0xFF);
			offset += step;
		}
		return value;
	}
	
	public static int getJpegDataOrientation(byte[] jpegData) {
		if (jpegData != null) {
			int pos = 0;
			int length = 0;
			for ( ; ;) {
				// need [Marker(2 Bytes)][Length(Short, 2 Bytes)].
				if ( (pos+3) >= jpegData.length ||
						(jpegData[pos++] & 0xFF) != MAKER_PADDING) {
					length = 0;
					break;
				}
				// get marker.
				int marker = jpegData[pos++] & 0xFF;
				if (marker == MAKER_PADDING) {
					// Stepping back makes this extra 0xFF act as the prefix of the next marker.
					pos--;
					continue;
				}
				// no length. loop.
				if (marker == MAKER_SOI || marker == MAKER_TEM) {
					continue;
				}
				// check whether to exit.
				if (marker == MAKER_EOI || marker == MAKER_SOS) {
					length = 0;
					break;
				}
				// get length.
				length = filter(jpegData, pos, 2, false);
				// invalid length.
				if (length < 2 || pos + length > jpegData.length) {
					return 0;
				}
				// find the exif1 marker and length > 8.
				if (marker == MAKER_APP1 && length >= 8) {
					// check whether is "Exif\0\0".
					if (filter(jpegData, pos + 2, 4, false) == 0x45786966 &&
							filter(jpegData, pos + 6, 2, false) == 0) {
						// This skips the 2-byte length and the 6-byte signature, so an APP1 length
						// of 100 leaves pos at the TIFF header with 92 bytes counted.
						pos += 8;
						length -= 8;
						break;
					}
				}
				// skip.
				pos += length;
			}
			int orientation = computeFirstStep(jpegData, length, pos);
			return orientation;
		}
		return 0;
	}
}
