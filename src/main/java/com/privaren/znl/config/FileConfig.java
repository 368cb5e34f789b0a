/*
 * Constants for the app's external storage folder, its FileProvider authority, and three string
 * keys.
 */
package com.privaren.znl.config;

import android.os.Environment;

public class FileConfig {
    /**
     * Resolved once, when the class loads.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/znl";


    public static final String AUTHORITY = "com.privaren.znl.fileprovider";


    public static final String REGISTER_LOGIN = "registerPhone";

    public static final String IFsign = "IFsign";

    public static final String IFLoging = "IFloging";
}
