/*
 * Process-wide mutable fields; the path starts empty and the flag starts false.
 */
package com.raltetor.txg.offer.utils;

/**
 * 页面之间共用的临时参数：最近一次选取（拍照/录像/选图）得到的文件路径
 */
public class Params {
    public static boolean IsGetPath = false;
    public static String Temp_Path = "";
}
