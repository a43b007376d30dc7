/*
 * Wraps ImageLoader display calls behind a lazily created single instance that holds no state.
 */
package com.peltavik.flasherrands.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader，在MyApplication里初始化）
 */
public class ImgTools {

    /**
     * Created on the first getInstance call and reused after; it has no fields, so every call
     * behaves the same.
     */
    private static ImgTools imgTools;

    public static ImgTools getInstance() {
        if (imgTools == null) {
            imgTools = new ImgTools();
        }
        return imgTools;
    }

    /**
     * 把url（http、file、content）的图片显示到imageView，加载中和失败时显示placeholder
     */
    public void getImgFromNetByUrl(String url, ImageView imageView, int placeholder) {
        // Options are rebuilt per call because the placeholder varies. Images are cached in memory
        // and on disk, and EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
