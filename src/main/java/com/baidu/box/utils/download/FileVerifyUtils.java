/*
 * Records and checks MD5 digests of files in a directory tree, using shared preferences as the
 * store. sotreVerifyInfo hashes the collected files and saves each digest under the file's bare
 * name. verify accepts a folder at once when a timestamp stored under the folder path equals the
 * folder's lastModified. Otherwise it re-hashes the files and compares each digest with the stored
 * one. Both depend on collectVerifyFiles, which recurses into subdirectories and gathers either
 * all non-hidden files or only files whose names are in a given list.
 */
package com.baidu.box.utils.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedList;

/**
 * 校验文件是否合法
 */
public class FileVerifyUtils {

    /**
     * ijkplayer文件md5验证关键字
     */
    public static final String[] FILE_SO_IJKPLAYER = new String[]{
            "libijkffmpeg.so",
            "libijksdl.so",
            "libijkplayer.so"
    };


    /**
     * 直播 文件md5验证关键字
     */
    public static final String[] FILE_SO_LIVE = new String[]{
            "librecorder.so",
            "librtmp_jni.so",
            "libvisionin.so"
    };

    /**
     * 收集校验文件
     * @param path      文件夹路径
     * @param checkFiles 校验文件名集合，为空时收集全部非隐藏文件
     */
    private static LinkedList<File>  collectVerifyFiles(final String path,final String[] checkFiles){
        // The FileFilter callbacks fill this list as a side effect, and the array returned by
        // listFiles is ignored.
        final LinkedList<File> fileList = new LinkedList<File>();
        if(!TextUtils.isEmpty(path)) {
            File folder = new File(path);
            if(folder.exists() && folder.isDirectory()) {
                // With no names given, hidden files and hidden directories are skipped. With
                // names, nothing is filtered for being hidden.
                if(checkFiles == null || checkFiles.length == 0){
                    folder.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if(!pathname.isHidden()){
                                if(pathname.isFile()){
                                    fileList.addLast(pathname);
                                    return true;
                                } else {
                                    // The recursion passes the same checkFiles, so each level uses
                                    // the same selection rule.
                                    fileList.addAll(collectVerifyFiles(pathname.getAbsolutePath(),checkFiles));
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    folder.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if(pathname.isDirectory()){
                                fileList.addAll(collectVerifyFiles(pathname.getAbsolutePath(),checkFiles));
                            } else {
                                for(String name : checkFiles) {
                                    // Names are matched case-insensitively, and a file is added at
                                    // most once even if several names match.
                                    if(pathname.getName().equalsIgnoreCase(name)){
                                        fileList.addLast(pathname);
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        }

        return fileList;
    }

    /**
     * 存储sdcard校验文件
     * @param checkPath  文件夹路径
     * @param checkFiles 校验文件名集合
     */
    public static boolean sotreVerifyInfo(String checkPath,String[] checkFiles){
        boolean result = false;

        //收集校验文件
        LinkedList<File> fileList = collectVerifyFiles(checkPath, checkFiles);
        int length = fileList.size();
        int validFileCount = 0;
        //储存校验信息
        try {
            SharedPreferences sharedPreferences = PreferenceUtils.getSharePreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for(File f : fileList){
                String md5 = getFileMD5(f);
                if(!TextUtils.isEmpty(md5)){
                    // Digests are keyed by bare file name, so same-named files in different
                    // subfolders overwrite each other.
                    editor.putString(f.getName(),md5);
                    ++validFileCount;
                } else {
                    // The first empty digest returns false before apply, so nothing from this call
                    // is stored.
                    return result;
                }
            }

            editor.apply();

            //所有文件都写入成功才算成功
            if(length > 0 && validFileCount == length){
                // An empty or missing folder yields false even though apply ran.
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 校验文件md5，时间戳是否合法
     * @param path  当前校验路径
     * @param checkFiles 校验文件集合
     */
    public static boolean verify(String path,String[] checkFiles){
        boolean result = false;

        if(TextUtils.isEmpty(path)){
            // Unlike collectVerifyFiles, which returns an empty list for an empty path, this
            // throws.
            throw new IllegalArgumentException("Unknown unZip folder path!");
        }

        File folder = new File(path);
        if(folder.exists() && folder.isDirectory()) {
            long folderLastModify = folder.lastModified();

            SharedPreferences sharedPreferences = PreferenceUtils.getSharePreferences();
            // The default is 0, so a folder with no stored timestamp always goes through digest
            // comparison.
            long lastModify = sharedPreferences.getLong(path, 0);
            //时间戳不变 则直接使用 否则 进行文件md5校验
            if (lastModify > 0 && lastModify == folderLastModify) {
                result = true;
            } else {
                //收集校验文件
                LinkedList<File> fileList = collectVerifyFiles(path,checkFiles);
                int length = fileList.size();
                int validFileCount = 0;
                for(File f : fileList){
                    String md5 = getFileMD5(f);
                    // A file with no stored digest compares against "", which never equals a
                    // non-empty digest, so it fails verification.
                    if(!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(sharedPreferences.getString(f.getName(),""))){
                        ++validFileCount;
                    } else {
                        return result;
                    }
                }

                //所有文件都校验通过才算合法
                if(length > 0 && validFileCount == length){
                    // A folder with no matching files is treated as invalid.
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns "" for anything that is not a regular file or when reading fails, and both callers
     * treat that as invalid. The hex form drops leading zeros because it comes from BigInteger,
     * but store and verify both use it, so the strings still match.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return "";
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }
}
