/*
 * Stores bitmaps as PNG files in a fixed folder on external storage, reads them back and clears
 * the folder. save writes one bitmap, recover writes a batch, and getBmp uses getBmpNames to list
 * the folder's files and decodes each one. save and recover create the folder when it is missing.
 * Write errors are printed and swallowed, so callers get no signal that a file was not written.
 */
package com.daldetro.sp2p.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存工具，提供图片的转存（缓存到本地）和加载（从本地读取）
 */
public class ImgCacheUtil {
    
    /**
     * Ends with a separator because the other methods build file paths by plain string
     * concatenation.
     */
    @SuppressLint("SdCardPath")
    private static final String path = "/sdcard/com.daldetro.app/imgCache/";
    
    /**
     * 获得默认路径下的图片集合
     * 
     * @see ImgCacheUtil#getBmp(String)
     */
    public static ArrayList<Bitmap> getBmp() {
        return getBmp(path);
    }
    
    /**
     * 获得图片缓存下指定路径下面得图片集合
     * 
     * @param path
     *            图片存放路径
     * @return 图片Bitmap集合<br/>
     *         若该路径下未存放图片则返回null, 其他情况返回图片集合
     */
    public static ArrayList<Bitmap> getBmp(String path) {
        List<String> bmpNames = getBmpNames(path);
        int size = bmpNames.size();
        ArrayList<Bitmap> bmps = new ArrayList<Bitmap>();
        
        // A missing or empty folder gives null rather than an empty list, so callers must check
        // for null.
        if (bmpNames == null || size == 0)
            bmps = null;
        else {
            for (int i = 0; i < size; i++) {
                String bmpName = bmpNames.get(i);
                File f = new File(path, bmpName);
                // Decoding concatenates path and name directly, so path must end with a separator.
                // A file that BitmapFactory cannot decode adds a null element to the list.
                if (f.exists())
                    bmps.add(BitmapFactory.decodeFile(path+bmpName));
            }
        }
        
        return bmps;
    }
    
    /**
     * 获取目标目录下面的图片名称
     * 
     * @param dirpath
     *            目录路径
     * @return
     */
    public static List<String> getBmpNames(String dirpath) {
        List<String> bmpNames = new ArrayList<String>();
        
        File file = new File(dirpath);
        if (file.exists()) {
            File[] files = file.listFiles();
            // Only regular files are listed and subfolders are skipped. A missing or unreadable
            // folder gives an empty list, and the order is whatever listFiles returns.
            for (int i = 0; files != null && i < files.length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    bmpNames.add(f.getName());
                }
            }
        }
        return bmpNames;
    }
    
    /**
     * 保存图片
     * 
     * @param bmp
     *            被保存图片
     * @param bmpName
     *            保存图片的名称
     */
    public static void save(Bitmap bmp, String bmpName) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        
        String fileName = bmpName;
        // An empty name falls back to the current time in milliseconds plus .png. A given name is
        // used as-is, with no extension added.
        if (StringUtil.isEmpty(bmpName))
            fileName = System.currentTimeMillis() + ".png";
        
        try {
            f.createNewFile();
            File saveFile = new File(path + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 批量保存图片<br/>
     * 若图片名称为空，将以当前时间命名
     * 
     * @param bmps
     *            需要保存图片集合
     * @param bmpNames
     *            需要保存图片命名集合
     */
    public static void recover(List<Bitmap> bmps, List<String> bmpNames) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            f.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < bmps.size(); i++) {
            String fileName = "";
            // Here, unlike in save, a given name gets .png appended. bmpNames needs at least as
            // many entries as bmps, or get(i) throws IndexOutOfBoundsException. Two empty names in
            // the same millisecond map to one file, and the later bitmap overwrites the earlier.
            if (StringUtil.isEmpty(bmpNames.get(i)))
                fileName = System.currentTimeMillis() + ".png";
            else
                fileName = bmpNames.get(i) + ".png";
            
            File saveFile = new File(f, fileName);
            try {
                FileOutputStream fOut = new FileOutputStream(saveFile);
                bmps.get(i).compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 清除缓存中的图片文件<br/>
     * 该默认为{@link ImgCacheUtil#path} 下面的图片
     */
    public static void clear() {
        clear(ImgCacheUtil.path);
    }
    
    /**
     * Deletes files recursively but leaves every directory in place, including path itself, so the
     * empty folder tree remains.
     */
    public static void clear(String path) {
        File f = new File(path);
        
        if (!f.isDirectory()) {
            f.delete();
        } else {
            File fileSet[] = f.listFiles();
            for (int i = 0; fileSet != null && i < fileSet.length; i++) {
                clear(fileSet[i].getPath());
            }
        }
    }
}
