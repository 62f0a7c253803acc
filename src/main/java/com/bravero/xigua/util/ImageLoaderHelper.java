/*
 * Configures the shared Universal Image Loader, holds preset display options, and picks which URL
 * of an XGImage to load. The quality setting lives in shared preferences and is read by
 * resolveImageUrl on every call. For Smart quality it checks connectivity, and it falls back to
 * the thumbnail unless the full image is already cached. Every display call ends in
 * displayImage(String, ...), which drops the loading placeholder for images already in memory by
 * editing a cloned options object through reflection. Batch helpers walk model lists and start
 * prefetches. initImageLoader must run before any other method here uses the loader.
 */
package com.bravero.xigua.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGPaster;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUserWithSubjects;
import com.bravero.xigua.uiwidget.XGImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ImageLoaderHelper {

    /**
     * Reads the stored quality int from the private preferences file and maps it; an unset value
     * reads as 0 and so means Smart.
     */
    public static ImageQuality getImageQuality() {
        SharedPreferences pref = XGApplication.getInstance().getSharedPreferences("XGImageQuality", Context.MODE_PRIVATE);
        int value = pref.getInt("image_quality", 0);
        return ImageQuality.fromValue(value);
    }

    /**
     * A file URI yields its path directly; any other URI is resolved by querying the media store's
     * DATA column and reading the first row.
     */
    public static String getPathFromUri(Uri uri) {
        String path;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            String[] proj = { MediaStore.Images.Media.DATA };
            Context context = XGApplication.getInstance();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Sets a 300 MB disc cache with MD5-hashed file names, a 15 MB LRU memory cache and five
     * worker threads. LIFO order serves the newest queued request before older ones.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .discCacheSize(300 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(15 * 1024 * 1024))
                .threadPoolSize(5)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Caches in memory and on disc, with no placeholder images.
     */
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Same caching as defaultOptions plus a failure image; ImageUtil uses it when downloading into
     * the disc cache.
     */
    public static DisplayImageOptions failOptions = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .showImageOnFail(R.drawable.default_load_fail)
            .build();

    /**
     * Scales to the target size, stretching as needed, with one background drawable for the
     * loading, failure and empty-URI states.
     */
    public static DisplayImageOptions stretchedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_featured_topic_bg)
            .showImageOnFail(R.drawable.default_featured_topic_bg)
            .showImageForEmptyUri(R.drawable.default_featured_topic_bg)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Like stretchedOptions but with EXACTLY scaling and no memory cache, so prefetches made with
     * it land only on disc.
     */
    public static DisplayImageOptions exactOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_featured_topic_bg)
            .showImageOnFail(R.drawable.default_featured_topic_bg)
            .showImageForEmptyUri(R.drawable.default_featured_topic_bg)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheOnDisc(true)
            .cacheInMemory(false)
            .build();

    /**
     * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha. IN_SAMPLE_INT
     * subsamples by a whole-number factor while decoding. Shows a blank icon while loading and the
     * avatar on failure or an empty URI.
     */
    public static DisplayImageOptions inSampleOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_icon_blank)
            .showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Same decoding as inSampleOptions; the no_picture_bg drawable covers all three states.
     */
    public static DisplayImageOptions rgbSampleOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.no_picture_bg)
            .showImageOnFail(R.drawable.no_picture_bg)
            .showImageForEmptyUri(R.drawable.no_picture_bg)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Identical settings to rgbSampleOptions.
     */
    public static DisplayImageOptions emptyUriOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.no_picture_bg)
            .showImageForEmptyUri(R.drawable.no_picture_bg)
            .showImageOnLoading(R.drawable.no_picture_bg)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Same settings as rgbSampleOptions, with the up-coming drawable for every state.
     */
    public static DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.no_picture_up_coming)
            .showImageForEmptyUri(R.drawable.no_picture_up_coming)
            .showImageOnLoading(R.drawable.no_picture_up_coming)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Sets no caching flags, so the builder's defaults apply, and sets no loading placeholder.
     */
    public static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    /**
     * Same as stretchedOptions except that all three states use a literal resource id instead of
     * an R constant.
     */
    public static DisplayImageOptions stretchedDrawableOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(2131165342)
            .showImageOnFail(2131165342)
            .showImageForEmptyUri(2131165342)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Stretched scaling with the no_picture drawable for every state.
     */
    public static DisplayImageOptions stretchedFillOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.no_picture)
            .showImageOnFail(R.drawable.no_picture)
            .showImageForEmptyUri(R.drawable.no_picture)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Subsampled decoding with the small background drawable, keeping the default bitmap config
     * rather than RGB_565.
     */
    public static DisplayImageOptions inSampleCachedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.no_picture_bg_small)
            .showImageOnFail(R.drawable.no_picture_bg_small)
            .showImageForEmptyUri(R.drawable.no_picture_bg_small)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * Transparent color for every state; ImageScaleType.NONE leaves the decoded image unscaled.
     */
    public static DisplayImageOptions transparentOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(android.R.color.transparent)
            .showImageOnFail(android.R.color.transparent)
            .showImageForEmptyUri(android.R.color.transparent)
            .imageScaleType(ImageScaleType.NONE)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .build();

    /**
     * One shared listener, passed on every displayImage call, that forwards download progress to
     * progress views.
     */
    public static ImageLoadingProgressListener progressListener = new ImageProgressListener();

    public static Matrix transformMatrix = new Matrix();
    public static BitmapProcessor identityProcessor = new IdentityBitmapProcessor();

    /**
     * Shared mutable builder: build() yields memory-cached RGB_565 options with the news icon for
     * every state, and any setter called on it changes later builds for every caller.
     */
    public static DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.news_default_icon)
            .showImageForEmptyUri(R.drawable.news_default_icon)
            .showImageOnFail(R.drawable.news_default_icon)
            .bitmapConfig(Bitmap.Config.RGB_565);

    /**
     * Resolves the URI to a file path and writes the pixel width and height into size[0] and
     * size[1].
     */
    public static void loadImageSize(Uri uri, int[] size) {
        String path = getPathFromUri(uri);
        readImageSize(path, size);
    }

    /**
     * Only XGImageView instances get a progress indicator; other ImageView types are left alone.
     */
    private static void showProgress(ImageView imageView) {
        if (imageView instanceof XGImageView) {
            XGImageView xiv = (XGImageView) imageView;
            xiv.startProgress();
        }
    }

    /**
     * Stores the enum ordinal, which round-trips through fromValue: Smart 0, High 1, Low 2.
     */
    public static void setImageQuality(ImageQuality quality) {
        SharedPreferences pref = XGApplication.getInstance().getSharedPreferences("XGImageQuality", Context.MODE_PRIVATE);
        pref.edit().putInt("image_quality", quality.ordinal()).commit();
    }

    /**
     * Preview mode: an image found in neither cache shows the view's own progress instead of a
     * loading placeholder.
     */
    public static void displayImageWithPreview(XGImage image, ImageView imageView, DisplayImageOptions options) {
        displayImageInternal(image, imageView, options, null, true);
    }


    public static void displayImage(XGImage image, ImageView imageView, DisplayImageOptions options) {
        displayImageInternal(image, imageView, options, null, false);
    }

    /**
     * A null image is ignored. resolveImageUrl supplies the URL, so the quality setting and
     * connectivity decide between full size and thumbnail. An image cached only on disc keeps its
     * placeholder here, because displayImage strips it only for memory hits.
     */
    private static void displayImageInternal(XGImage image, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener, boolean showPreview) {
        if (image != null) {
            String url = resolveImageUrl(image);

            if (showPreview) {
                if (!isCached(url)) {
                    // no loading placeholder; the view shows its own progress instead
                    DisplayImageOptions tempOptions = new DisplayImageOptions.Builder().cloneFrom(options).build();
                    // The builder copies the values into a new options object, so the shared
                    // preset keeps its loading image and only the clone loses it.
                    setFieldValue(tempOptions, "imageResOnLoading", 0);
                    options = tempOptions;
                    showProgress(imageView);
                }
            }
            displayImage(url, imageView, options, listener);
        }
    }

    /**
     * True only when both dimensions meet the minimums.
     */
    public static boolean isSizeAtLeast(Uri uri, int w, int h) {
        String path = getPathFromUri(uri);
        return isSizeAtLeast(path, w, h);
    }

    /**
     * Fetches the quality-selected URL into the caches with no view or listener, so a later
     * display can hit the cache.
     */
    public static void preloadImage(XGImage image, DisplayImageOptions options) {
        if (image != null) {
            String url = resolveImageUrl(image);
            ImageLoader.getInstance().loadImage(url, options, null);
        }
    }

    /**
     * Memory is checked first; the disc lookup runs only on a miss.
     */
    private static boolean isCached(String url) {
        return isCachedInMemory(url) || isCachedOnDisc(url);
    }

    // Sets a private field by reflection; failures are ignored.
    private static void setFieldValue(Object options, String name, Object value) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // the name must be declared on that class.
            Field field = options.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(options, value);
        } catch (Exception ex) {
        }
    }

    private static boolean isCachedOnDisc(String url) {
        // A null result or a file that no longer exists both count as not cached.
        File file = DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache());
        boolean isCached = file != null && file.exists();
        return isCached;
    }

    private static boolean isCachedInMemory(String url) {
        // A null or empty URL counts as not cached, without consulting the cache.
        boolean isCached = false;
        if (!TextUtils.isEmpty(url)) {
            // Any bitmap found for this URI in the memory cache counts as a hit, whatever its
            // size.
            List<Bitmap> bitmaps = MemoryCacheUtil.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            isCached = bitmaps != null && bitmaps.size() > 0;
        }
        return isCached;
    }

    /**
     * Null options let the loader fall back to its configured default display options.
     */
    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options, null);
    }

    /**
     * Null URLs are ignored; every call passes the shared progress listener.
     */
    public static void displayImage(String url, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener listener) {
        if (url != null) {
            DisplayImageOptions tempOptions = options;
            // Only a memory hit strips the placeholder; a disc hit still shows the loading image
            // while it decodes.
            if (options != null && isCachedInMemory(url)) {
                // already in memory: skip the loading placeholder
                tempOptions = new DisplayImageOptions.Builder().cloneFrom(options).build();
                setFieldValue(tempOptions, "imageResOnLoading", 0);
            }
            // Any Throwable from the loader, including the exception raised when it was never
            // initialised, is printed and swallowed, so the caller carries on.
            try {
                ImageLoader.getInstance().displayImage(
                        url,
                        imageView, tempOptions, listener, progressListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs an array of at least two slots and throws IllegalArgumentException otherwise.
     */
    public static void readImageSize(String path, int[] size) {
        if (size == null || size.length < 2) {
            throw new IllegalArgumentException("size must be an array of two integers");
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header, so no pixel memory is allocated and
        // decodeFile returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If decoding fails the outputs are -1, so an unreadable file reports -1 x -1 and fails
        // any positive size check.
        size[0] = options.outWidth;
        size[1] = options.outHeight;
    }

    /**
     * Asks each XGSubject to load its middle-size image, recurses into an XGUserWithSubjects'
     * subjects list, and skips every other type. A null or empty list does nothing.
     */
    public static void loadMiddleSizeImages(ArrayList<? extends XGData> list) {
        try {
            if (list != null && list.size() >= 1) {
                for (XGData comment : list) {
                    if (comment instanceof XGSubject) {
                        XGSubject s = (XGSubject) comment;
                        s.loadMiddleSizeImage();
                    } else if (comment instanceof XGUserWithSubjects) {
                        XGUserWithSubjects userWithSubjects = (XGUserWithSubjects) comment;
                        loadMiddleSizeImages(userWithSubjects.subjects);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception from any item ends the walk for the remaining items and is only
            // printed.
            ex.printStackTrace();
        }
    }

    /**
     * Triggers cover loading for subjects, whether they appear directly or nested inside a post
     * wrapper; other types are skipped.
     */
    public static void loadCoverImages(ArrayList<? extends XGData> list) {
        try {
            if (list != null && list.size() >= 1) {
                for (XGData comment : list) {
                    if (comment instanceof XGPostWrapper) {
                        XGPostWrapper w = (XGPostWrapper) comment;
                        // Each link is checked, so a wrapper with no post or no subject is skipped
                        // rather than throwing.
                        if (w != null && w.post != null && w.post.subject != null) {
                            w.post.subject.loadCover();
                        }
                    } else if (comment instanceof XGSubject) {
                        XGSubject s = (XGSubject) comment;
                        s.loadCover();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * For each paster, prefetches its thumbnail, introduction and paster images when each has a
     * non-empty URL. exactOptions disables memory caching, so these fill only the disc cache.
     * resolveImageUrl still picks each URL, so at Low quality a thumbnail may be fetched instead.
     */
    public static void loadPasterImages(ArrayList<XGPaster> list) {
        try {
            if (list != null && list.size() >= 1) {
                for (XGPaster p : list) {
                    if (p.thumb_image != null && !TextUtils.isEmpty(p.thumb_image.url)) {
                        preloadImage(p.thumb_image, ImageLoaderHelper.exactOptions);
                    }
                    if (p.introduce_image != null && !TextUtils.isEmpty(p.introduce_image.url)) {
                        preloadImage(p.introduce_image, ImageLoaderHelper.exactOptions);
                    }
                    if (p.paster_image != null && !TextUtils.isEmpty(p.paster_image.url)) {
                        preloadImage(p.paster_image, ImageLoaderHelper.exactOptions);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: a 1080 x 720 file passes for 800 x 600 but fails for 800 x 800.
     */
    public static boolean isSizeAtLeast(String path, int w, int h) {
        int[] size = new int[2];
        readImageSize(path, size);
        return size[0] >= w && size[1] >= h;
    }

    /**
     * Smart is settled first from connectivity: High with a network, Low without. High returns the
     * full URL. Low returns the full URL if it is already cached anywhere; otherwise it returns
     * the trimmed thumbnail URL, falling back to the full URL when the thumbnail is null, empty or
     * whitespace.
     */
    static String resolveImageUrl(XGImage image) {
        ImageQuality quality = getImageQuality();
        if (quality == ImageQuality.Smart) {
            if (NetworkUtil.isNetworkAvailable()) {
                quality = ImageQuality.High;
            } else {
                quality = ImageQuality.Low;
            }
        }
        String url;
        if (quality == ImageQuality.High) {
            url = image.url;
        } else {
            // A cached full image costs no network, so it wins over the thumbnail even at Low.
            if (isCached(image.url)) {
                url = image.url;
            } else {
                url = image.thumbUrl;
                if (TextUtils.isEmpty(url)) {
                    url = null;
                } else {
                    url = url.trim();
                }
                // Example: a whitespace-only thumbUrl trims to an empty string, so the full url is
                // used.
                if (TextUtils.isEmpty(url)) {
                    url = image.url;
                }
            }
        }
        return url;
    }
}
