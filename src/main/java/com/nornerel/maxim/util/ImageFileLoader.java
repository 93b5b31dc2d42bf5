package com.nornerel.maxim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nornerel.maxim.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Wrapper over Universal Image Loader. Styles: 0 statements and banners fetched fresh every
 * time, 1 group pictures, 2 profile pictures, 3 documents and QR codes, 4 community banners,
 * 5 smart marketing pictures. Styles 1 to 5 are cached in memory and on disk.
 */
public class ImageFileLoader {

    private final static int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static void initialize(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .diskCacheSize(DISK_CACHE_SIZE)
                    .defaultDisplayImageOptions(getOptions(3))
                    .build();
            imageLoader.init(config);
        }
    }

    // Drops the running loader (its tasks and memory cache) and starts a new one
    public static void restart(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        initialize(context);
    }

    public static void displayImage(String url, ImageView imageView, int style) {
        displayImage(url, imageView, style, null);
    }

    public static void displayImage(String url, ImageView imageView, int style, ImageLoadingListener imageLoadingListener) {
        initialize(imageView.getContext());
        ImageLoader.getInstance().displayImage(url, imageView, getOptions(style), imageLoadingListener);
    }

    // a picture from the device storage, e.g. the photo picker grid
    public static void displayImage(Context context, String path, ImageView imageView) {
        initialize(context);
        String uri = path.contains("://") ? path : "file://" + path;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.utils_image_placeholder)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * Blocks until the picture is loaded, so it is meant for background threads. A height or
     * width of 0 keeps the picture's own size. Returns null when it cannot be loaded.
     */
    public static Bitmap getImageFromLoader(String url, int height, int width) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited() || url == null) {
            return null;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        if (height > 0 && width > 0) {
            return imageLoader.loadImageSync(url, new ImageSize(width, height), options);
        }
        return imageLoader.loadImageSync(url, options);
    }

    // removes one picture from both caches, so its next display downloads it again
    public static void clearCache(String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited() || url == null) {
            return;
        }
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
    }

    private static DisplayImageOptions getOptions(int style) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .resetViewBeforeLoading(true);
        switch (style) {
            case 0:
                builder.cacheInMemory(false).cacheOnDisk(false);
                break;
            case 2:
                builder.cacheInMemory(true).cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.utils_profile_placeholder)
                        .showImageForEmptyUri(R.drawable.utils_profile_placeholder)
                        .showImageOnFail(R.drawable.utils_profile_placeholder);
                break;
            case 5:
                builder.cacheInMemory(true).cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.utils_image_placeholder)
                        .displayer(new FadeInBitmapDisplayer(300));
                break;
            default:
                builder.cacheInMemory(true).cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.utils_image_placeholder)
                        .showImageForEmptyUri(R.drawable.utils_image_placeholder)
                        .showImageOnFail(R.drawable.utils_image_placeholder);
                break;
        }
        return builder.build();
    }
}
