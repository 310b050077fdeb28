/*
 * Points updateFile at <app_name>.apk in the external storage root; updateFile stays null until
 * createFile runs.
 */
package com.evnedor.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * 功能：新版本安装包的存放文件
 */
public class FileUtil {
    public static File updateFile;
    public static void createFile(String app_name) {
        updateFile = new File(Environment.getExternalStorageDirectory(), app_name+".apk");
    }

}
