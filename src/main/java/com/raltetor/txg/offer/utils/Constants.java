/*
 * Shared fixed values: an app identifier, plus the prefix and extension for video file names.
 */
package com.raltetor.txg.offer.utils;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String FILE_START_NAME = "VID_";
    public static final String VIDEO_EXTENSION = ".mp4";

}
