/*
 * Static geometry and size helpers for the camera code. They pack a width and height into one int
 * and back, order and choose resolutions from a list, and test points and rectangles for
 * containment or overlap. They also resize and pad Rect objects and scale a size to fit a target
 * with optional alignment. The methods share no mutable state, and TAG only prefixes the debug
 * logs of the two fit methods. The array converters apply the single-value converters element by
 * element, and getPreferredResolution ranks candidates by aspect ratio and by pixel count before
 * choosing one by a priority constant.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MSize;

public class MathUtils {

	private static String TAG = "MathUtils ";

	/**
	 * Values for the priority argument of getPreferredResolution; any other value falls to the
	 * default case, which returns the first element of params.
	 */
	public static final int PRIORITY_BY_RATIO = 1;

	public static final int PRIORITY_BY_SIZE = 2;

	public static final int PRIORITY_BY_BOTH = 3;

	/**
	 * Unpacks a value built by MSizeToInt: the upper 16 bits are the width and the lower 16 the
	 * height, e.g. 0x07800438 gives 1920 x 1080. The shift is signed, so a set top bit yields a
	 * negative width.
	 */
	public static MSize IntToMSize(int param) {

		MSize size = new MSize();
		size.width = param >> 16;
		size.height = param & 0x0000ffff;

		return size;
	}

	public static int MSizeToInt(MSize size) {

		// Width goes in the upper 16 bits and height in the lower 16, so a height must fit in 16
		// bits to survive the round trip through IntToMSize; a null size packs to 0.
		return size != null ? (size.width << 16) | size.height : 0;

	}

	/**
	 * Selection sort by area, largest first, into a new array, leaving params untouched. Equal
	 * areas keep input order because only a strictly larger area replaces the current pick. Null
	 * input returns null, and every element must be non-null.
	 */
	public static MSize[] sortMSizeArray(MSize[] params) {

		MSize[] sizes = null;

		if (params != null) {

			int count = params.length;

			sizes = new MSize[count];

			// Marks elements already copied into sizes so that each later pass skips them.
			boolean[] status = new boolean[count];

			for (int i = 0; i < count; i++) {

				status[i] = false;

			}

			for (int i = 0; i < count; i++) {

				boolean isFirst = true;
				int selID = 0;
				int area = 0;

				for (int j = 0; j < count; j++) {

					if (!status[j]) {

						if (isFirst) {

							isFirst = false;
							selID = j;
							area = params[selID].width * params[selID].height;

						} else {

							int tmpArea = params[j].width * params[j].height;

							if (tmpArea > area) {

								selID = j;
								area = tmpArea;

							}

						}

					}

				}

				status[selID] = true;
				sizes[i] = params[selID];

			}

		}

		return sizes;

	}

	/**
	 * Null in, null out; otherwise one MSize per packed int, in the same order.
	 */
	public static MSize[] IntArrayToMSizeArray(int[] params) {

		MSize[] sizes = null;

		if (params != null) {

			sizes = new MSize[params.length];

			for (int i = 0; i < sizes.length; i++) {

				sizes[i] = IntToMSize(params[i]);

			}

		}

		return sizes;

	}

	/**
	 * Null in, null out; a null element becomes 0 through MSizeToInt.
	 */
	public static int[] MSizeArrayToIntArray(MSize[] params) {

		int[] result = null;

		if (params != null) {

			result = new int[params.length];

			for (int i = 0; i < params.length; i++) {

				result[i] = MSizeToInt(params[i]);
			}

		}

		return result;

	}

	/**
	 * Returns number of pixels.
	 */
	public static float distance(float x, float y, float sx, float sy) {
		// Euclidean distance from (sx, sy) to (x, y), e.g. (3, 4) from the origin gives 5.
		float dx = x - sx;
		float dy = y - sy;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Clamps a value between a minimum and maximum range.
	 * 
	 * @param value
	 *            the value to clamp.
	 * @param min
	 *            the minimum value allowed.
	 * @param max
	 *            the maximum value allowed.
	 * @return the clamped value. If the value is lower that the minimum, the
	 *         minimum will be returned. If it's higher than the maximum, the
	 *         maximum will be returned. Otherwise, value will be returned.
	 */
	public static int clamp(int value, int min, int max) {
		if (value > max) {
			return max;
		}
		if (value < min) {
			return min;
		}
		return value;
	}

	/**
	 * Returns the next power of two. Returns the input if it is already power
	 * of 2.
	 */
	public static int nextPowerOf2(int n) {
		// Subtracting 1 first keeps an exact power unchanged, the shifts copy the highest set bit
		// into every lower bit, and adding 1 carries to the next power: 100 becomes 99
		// (0b1100011), then 127, then 128, while 64 becomes 63 and returns to 64.
		n -= 1;
		n |= n >>> 16;
		n |= n >>> 8;
		n |= n >>> 4;
		n |= n >>> 2;
		n |= n >>> 1;
		return n + 1;
	}

	public static boolean isPowerOf2(int i) {
		// (-i) & i isolates the lowest set bit, which equals i for a single-bit value: 8 & -8 is
		// 8, but 12 & -12 is 4, so 12 is rejected.
		return ((-i) & i) == i;
	}

	/**
	 * Builds the intersection from the larger left and top and the smaller right and bottom.
	 * Rectangles overlap unless that intersection has negative width or height, so edges that
	 * merely touch count: [0,10] and [10,20] give x1 = x2 = 10, which is true. Null for either
	 * returns false.
	 */
	public static boolean isRectsOverlaped(Rect r1, Rect r2) {

		int x1;
		int x2;
		int y1;
		int y2;

		if ((r1 == null) || (r2 == null)) {
			return false;
		}

		x1 = r1.left >= r2.left ? r1.left : r2.left;
		x2 = r1.right <= r2.right ? r1.right : r2.right;
		y1 = r1.top >= r2.top ? r1.top : r2.top;
		y2 = r1.bottom <= r2.bottom ? r1.bottom : r2.bottom;

		return (x2 < x1 || y2 < y1) ? false : true;
	}

	public static boolean isPointInRect(float x, float y, Rect rect,
			float angle) {

		// The center uses integer division before the float conversion, so an odd sum of edges
		// rounds toward zero.
		float cx = (rect.left + rect.right) / 2;
		float cy = (rect.top + rect.bottom) / 2;
		float lx = rect.right - rect.left;
		float ly = rect.bottom - rect.top;

		// The offset from the center is turned into polar form, rotated by angle degrees and
		// compared with the half extents. atan only covers -90 to 90 degrees, which flips the
		// vector for points left of center, but only absolute components are compared, so the flip
		// does not change the result.
		double hyp = Math.sqrt((x - cx) * (x - cx) + (y - cy)
				* (y - cy));
		double w = 0;

		if ((x - cx) == 0) {
			if ((y - cy) > 0) {
				w = Math.PI / 2;
			} else {
				w = (-Math.PI) / 2;
			}
		} else {
			w = Math.atan((y - cy) / (x - cx));
		}
		double dx = Math.cos(w + (angle * Math.PI / 180)) * hyp;
		double dy = Math.sin(w + (angle * Math.PI / 180)) * hyp;

		return (Math.abs(dx) <= lx / 2) && (Math.abs(dy) <= ly / 2);

	}

	public static boolean isPointInRect(Rect rect, int targetX, int targetY) {

		if (rect == null) {

			return false;

		} else {

			// Edges are inclusive, so a point on the right or bottom edge counts as inside.
			boolean bInRect = ((targetX >= rect.left)
					&& (targetX <= rect.right) && (targetY >= rect.top) && (targetY <= rect.bottom));

			return bInRect;

		}

	}

	/**
	 * Ranks every candidate twice by repeated selection, once by how far its width/height ratio is
	 * from ratio and once by how far its pixel count is from size's area, with rank 0 closest. The
	 * priority then picks the lowest rank in one list and breaks ties with the other. For
	 * PRIORITY_BY_BOTH it sums the two ranks and breaks ties by ratio rank. Null params returns
	 * null; otherwise ratio and size must be non-null.
	 */
	public static MSize getPreferredResolution(MSize[] params, MSize ratio,
			MSize size, int priority) {

		MSize sel_res = null;

		if (params != null) {

			// A ratio offset within this tolerance of the group's first offset shares that rank:
			// for a 4:3 request, offsets 0 and 0.010 both get rank 0, while 0.033 gets a new rank.
			final double RATIO_EPS = 0.015;

			int count = params.length;

			// enable and size_enable hold each index's ratio rank and size rank; status and
			// size_status mark indices already ranked in each list.
			int[] enable = new int[count];
			boolean[] status = new boolean[count];
			int pre_ratio = 0;
			float pre_offset = 0;

			int[] size_enable = new int[count];
			boolean[] size_status = new boolean[count];
			int pre_size = 0;
			int pre_size_offset = 0;

			float preferred_ratio = (float) ratio.width / ratio.height;
			int preferred_size = size.width * size.height;

			for (int k = 0; k < count; k++) {

				// pick the closest remaining ratio and the closest remaining size
				boolean isRatioFirst = true;
				boolean isSizeFirst = true;
				float ratio_offset = 0;
				int size_offset = 0;
				int selRatioID = 0;
				int selSizeID = 0;

				// One pass serves both rankings; each list independently takes its closest
				// unranked candidate, and ties keep the lower index.
				for (int j = 0; j < count; j++) {

					if (status[j] == false) {

						float tmp_ratio = (float) params[j].width
								/ (float) params[j].height;

						if (isRatioFirst) {

							ratio_offset = Math.abs(tmp_ratio - preferred_ratio);

							selRatioID = j;

							isRatioFirst = false;

						} else {

							float diff = Math.abs(tmp_ratio - preferred_ratio);
							if (diff < ratio_offset) {

								ratio_offset = diff;

								selRatioID = j;

							}

						}

					}

					if (size_status[j] == false) {

						int tmp_size = params[j].width * params[j].height;

						if (isSizeFirst) {

							size_offset = Math.abs(tmp_size - preferred_size);
							selSizeID = j;

							isSizeFirst = false;

						} else {

							int diff = Math.abs(tmp_size - preferred_size);
							
							if (diff < size_offset) {

								size_offset = diff;

								selSizeID = j;

							}

						}

					}

				}

				if (k == 0) {

					enable[selRatioID] = k;
					size_enable[selSizeID] = k;

				} else {

					// offsets not clearly worse than the previous one share its rank
					if (ratio_offset > (pre_offset + RATIO_EPS)) {

						enable[selRatioID] = k;

						pre_ratio = k;

					} else {

						enable[selRatioID] = pre_ratio;
						// Carrying the group's first offset forward anchors the tolerance so small
						// steps cannot chain: offsets 0, 0.010 and 0.020 get ranks 0, 0 and 2.
						ratio_offset = pre_offset;

					}

					// Size offsets have no tolerance, so only equal offsets share a rank, e.g.
					// areas 900 and 1100 for a target of 1000.
					if (size_offset > pre_size_offset) {

						size_enable[selSizeID] = k;
						pre_size = k;

					} else {

						size_enable[selSizeID] = pre_size;

						size_offset = pre_size_offset;

					}

				}

				status[selRatioID] = true;

				size_status[selSizeID] = true;

				pre_size_offset = size_offset;
				pre_offset = ratio_offset;

			}

			int result = 0;
			int pred_ratio = 0;
			int pred_size = 0;

			// Each case seeds the best with index 0 and replaces it only on a strictly better
			// primary rank, or an equal primary and strictly better secondary, so full ties keep
			// the earliest index.
			switch(priority) {
			
				case PRIORITY_BY_SIZE:
					
					for (int j = 0; j < count; j++) {

						if ((j == 0) || (size_enable[j] < pred_size)
								|| ((size_enable[j] == pred_size) && (enable[j] < pred_ratio))) {

							result = j;

							pred_ratio = enable[j];
							pred_size = size_enable[j];

						}

					}
					
					break;
					
				case PRIORITY_BY_RATIO:
					
					for (int j = 0; j < count; j++) {

						if ((j == 0) || (enable[j] < pred_ratio)
								|| ((enable[j] == pred_ratio) && (size_enable[j] < pred_size))) {

							result = j;

							pred_ratio = enable[j];
							pred_size = size_enable[j];

						}

					}					
					
					break;
					
				case PRIORITY_BY_BOTH:
					
					for (int j = 0; j < count; j++) {

						// In this case pred_size holds the summed rank rather than the size rank.
						if ((j == 0) || ((enable[j] + size_enable[j]) < pred_size)
								|| (((enable[j] + size_enable[j]) == pred_size) && (enable[j] < pred_ratio))) {

							result = j;

							pred_ratio = enable[j];
							pred_size = (enable[j] + size_enable[j]);

						}

					}

					break;

				default:
					break;
					
			}

			sel_res = params[result];

		}

		return sel_res;

	}

	public static void scaleRect(Rect rect, int scale) // scale ratio by %,
														// example 200% will
														// generates double
														// rect(according to
														// height / width)
	{
		// Resizes about the center, then moves left and top up to 0 if they went negative, so the
		// result may no longer be centered; both sides are at least 1. For example,
		// (100,100,200,200) at 200 gives (50,50,250,250), while (10,10,30,30) at 200 gives
		// (0,0,40,40).
		if (null != rect) {
			int width = rect.width() * scale / 100;
			int height = rect.height() * scale / 100;

			// adjust
			if (width <= 0)
				width = 1;
			if (height <= 0)
				height = 1;

			// width() and height() are read here before right and bottom are rewritten, so they
			// still report the original size.
			rect.left += (rect.width() - width) / 2;
			rect.top += (rect.height() - height) / 2;

			rect.left = rect.left >= 0 ? rect.left : 0;
			rect.top = rect.top >= 0 ? rect.top : 0;

			rect.right = rect.left + width;
			rect.bottom = rect.top + height;
		}
	}

	/**
	 * Centers an inner_w x inner_h rect on clip's center, or places it at the origin when clip is
	 * null. For example, clip (0,0,101,101) with 50x50 gives a center of 50 and a result of
	 * (25,25,75,75).
	 */
	public static Rect getCenterRect(Rect clip, int inner_w, int inner_h) {
		Rect rect = new Rect(0, 0, inner_w, inner_h);

		if (null != clip) {
			int cx = (clip.left + clip.right) / 2;
			int cy = (clip.top + clip.bottom) / 2;

			rect.left = cx - inner_w / 2;
			rect.top = cy - inner_h / 2;
			rect.right = rect.left + inner_w;
			rect.bottom = rect.top + inner_h;
		}

		return rect;
	}

	/**
	 * Grows clip by margin on every side, and a negative margin shrinks it; a null clip gives a
	 * margin x margin rect at the origin.
	 */
	public static Rect getExternalRect(Rect clip, int margin) {
		Rect rect = new Rect(0, 0, margin, margin);

		if (null != clip) {
			rect.left = clip.left - margin;
			rect.right = clip.right + margin;
			rect.top = clip.top - margin;
			rect.bottom = clip.bottom + margin;
		}

		return rect;
	}

	/**
	 * Writes the same expansion as getExternalRect into dst, which may be src itself, because each
	 * src field is read before the same dst field is written; nothing happens if either is null.
	 */
	public static void setExternMargin(Rect dst, Rect src, int margin) {
		if ((null != dst) && (null != src)) {
			dst.left = src.left - margin;
			dst.top = src.top - margin;
			dst.right = src.right + margin;
			dst.bottom = src.bottom + margin;
		}
	}

	/**
	 * Scales src uniformly to the largest size inside dest, and may enlarge it. The
	 * cross-multiplied test picks the limiting side, and height is derived from the truncated
	 * width to keep the aspect ratio. A positive align clears low bits of both sides. For example,
	 * 1600x1200 into 1280x720 is limited by height (1,152,000 is not greater than 1,536,000), so
	 * the scale is 0.6 and the result is 960x720, unchanged by align 16.
	 */
	public static MSize calFitInSize(MSize src, MSize dest, int align) {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitInSize  src: " + src.width + ","
				+ src.height + " dest: " + dest.width + "," + dest.height
				+ " align: " + align + " <----");

		float scale = 0;
		// scale by the dimension that limits the fit
		if (src.width * dest.height > src.height * dest.width) {

			scale = (dest.width * 1.0f) / src.width;

		} else {

			scale = (dest.height * 1.0f) / src.height;

		}

		MSize res = new MSize();

		// new width = width * scale
		res.width = (int) (src.width * scale);
		// new height = height * scale = src width * scale * src height / src
		// width
		res.height = res.width * src.height / src.width;

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitInSize before align: res = " + res.width + " x " + res.height + " scale: " + scale);

		if (align > 0) {

			int mask = align - 1;

			res.width &= ~mask;

			res.height &= ~mask;
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitInSize after align: res = " + res.width + " x " + res.height + " ---->");

		return res;

	}

	/**
	 * Matches dest in one dimension only, chosen by byHeight, and caps the scale at 1 so src is
	 * never enlarged; the other side follows the same scale and may exceed dest. For example,
	 * 4000x3000 with dest 2000x1000 by width gives a scale of 0.5 and a result of 2000x1500.
	 */
	public static MSize calFitOutSize(MSize src, MSize dest, boolean byHeight,
			int align) {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitOutSize  src: " + src.width + "," + src.height + " dest: " + dest.width + ","
				+ dest.height + " align: " + align + " <----");

		float scale = 0;
		MSize res = new MSize();

		if (byHeight) {
			scale = (dest.height * 1.0f) / (src.height);

		} else {
			scale = (dest.width * 1.0f) / (src.width);

		}

		// if resize, don't enlarge source;
		if (scale > 1.0f) {
			scale = 1.0f;
		}

		// new width = widht ( orignal) * scale;
		res.width = (int) (src.width * scale);

		// new height = height (original) * scale;
		res.height = (int) (src.height * scale);

		
		if (align > 0) {
			int mask = align - 1;
			res.width &= ~mask;

			res.height &= ~mask;
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitOutSize after align: res = " + res.width + " x " + res.height + " ---->");

		return res;

	}

	/**
	 * Passing null for enable makes every rect a candidate.
	 */
	public static int getClosestRect(int x, int y, Rect[] clip) {
		return getClosestRect(x, y, clip, null);
	}

	/**
	 * Returns the index of the enabled rect whose center is nearest (x, y), with ties keeping the
	 * lower index. It returns -1 if clip is null, nothing is enabled, or the nearest distance
	 * exceeds MAX_DISTANCE. Only the shorter of clip and enable is scanned.
	 */
	public static int getClosestRect(int x, int y, Rect[] clip, boolean[] enable) {
		final int MAX_DISTANCE = 30;
		int nearest_index = -1;

		if (null != clip) {
			int count = clip.length;
			if ((null != enable) && (enable.length != clip.length)) {
				count = enable.length < clip.length ? enable.length
						: clip.length;
			}

			int min_distance = 0;
			boolean is_valid_enable = false;
			boolean is_first = true;
			for (int i = 0; i < count; i++) {
				boolean is_enable = true;
				if (null != enable) {
					is_enable = enable[i];
				}

				if (is_enable) {
					int cent_x = (clip[i].left + clip[i].right) / 2;
					int cent_y = (clip[i].top + clip[i].bottom) / 2;

					// This is a squared distance and is compared with MAX_DISTANCE as is, so a
					// center 5 pixels away (25) is accepted and one 6 pixels away (36) gives -1.
					int distance = (cent_x - x) * (cent_x - x) + (cent_y - y)
							* (cent_y - y);

					if (is_first || (distance < min_distance)) {
						is_valid_enable = true;
						is_first = false;

						min_distance = distance;
						nearest_index = i;
					}

				}
			}

			if (min_distance > MAX_DISTANCE) {
				is_valid_enable = false;
			}

			if (!is_valid_enable) {
				nearest_index = -1;
			}
		}

		return nearest_index;
	}

}
