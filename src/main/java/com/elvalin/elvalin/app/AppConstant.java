/*
 * Shared request codes, intent keys, preference names and folder names; ElvalinApplication uses
 * CACHE_DIRECTORY to place its image disk cache.
 */
package com.elvalin.elvalin.app;

public class AppConstant {



    public final static int LOCATION_ON_REQUEST_CODE = 1000;
    public final static String CACHE_DIRECTORY = ".ElvalinCache";

    /**
     * Not final, so any code can change this folder name at run time.
     */
    public static String APP_FOLDERNAME = ".Elvalin";

    public static final String SHARED_PREF_NAME_LOCATION = "LAST_LOCATION";
    public static final String SHARED_KEY_LAST_LOCATION = "LOCATION";





    /**
     * The value is the file URI scheme prefix, not an extension.
     */
    public static final String FILE_EXTENTION = "file://";



    public static final String INTENT_KEY_CAMERA_OR_GALLERY_IMAGE_PATH = "KEY_IMAGE_PATH";

    public static final int REQ_CODE_TAKE_PHOTO = 1012;
    public static final int REQUEST_TAKE_PHOTO = 11111;
    public static final int REQUEST_GET_GALLERY_PHOTO = 11112;


}
