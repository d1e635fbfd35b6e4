/*
 * Sets up process-wide state when the app starts. attachBaseContext installs MultiDex and stores
 * this object as the static instance. onCreate then builds the shared Prefs store and configures
 * Universal Image Loader with a disk cache and one set of display options. Other code reaches
 * these through static getters, and each getter returns null until the lifecycle step that fills
 * it has run.
 */
package com.elvalin.elvalin;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.elvalin.elvalin.app.AppConstant;
import com.elvalin.elvalin.localstorage.Prefs;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class ElvalinApplication extends Application {


    private static ElvalinApplication mainApplication;


    private static Prefs mPrefs;

   public boolean lockScreenShow = false;

    public int notificationId = 1989;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded,
        // so it runs right after the base context is attached.
        MultiDex.install(this);
        mainApplication = ElvalinApplication.this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Until this runs, getSharedPrefs returns null.
        mPrefs = new Prefs(getApplicationContext());

        // InitImages options
        try {

            // initImageLoader declares IOException, so any failure is caught and printed here; if
            // it fails before options is built, getImageOption returns null.
            initImageLoader(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static Prefs getSharedPrefs() {
        return mPrefs;
    }

    private static DisplayImageOptions options;

    public static DisplayImageOptions getImageOption()
    {
        return options;
    }

    private static void initImageLoader(Context context) throws IOException {

        // The disk cache lives in a folder named by CACHE_DIRECTORY inside the app's own cache
        // area.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, AppConstant.CACHE_DIRECTORY);

        // Disk cache holds at most 50 * 1024 * 1024 = 52,428,800 bytes, with file names made from
        // the MD5 of each image URI. LIFO runs the most recent request first, and memory keeps one
        // size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.MAX_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
        // Must follow init, because the singleton has to be configured before its settings can
        // change.
        ImageLoader.getInstance().handleSlowNetwork(true);

        // The same drawable appears while loading, for an empty URI and on failure; images are
        // cached in memory and on disk, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_image_black)
                .showImageForEmptyUri(R.drawable.ic_image_black)
                .showImageOnFail(R.drawable.ic_image_black)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }


    /**
     * The lock guards only this read; the field is written in attachBaseContext, so it is null
     * before that runs.
     */
    public static synchronized ElvalinApplication getInstance() {
        return mainApplication;
    }



    private Timer t;

}
