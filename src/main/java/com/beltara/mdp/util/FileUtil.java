/*
 * File helpers that return null, false or partial results and log failures rather than throwing.
 * They list the regular files under a directory tree, optionally sorted by last-modified time;
 * both sorted listings gather files through collectFiles and differ only in comparator direction.
 * Other helpers total sizes recursively, read text as UTF-8, delete a file, save a Bitmap as a
 * timestamped JPEG under the external camera folder, and download an image over HTTP.
 */
package com.beltara.mdp.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileUtil {
    /**
     * Collect child files in the directory, The newest first.
     */
    public static List<File> listFilesNewestFirst(String directoryPath) {
        // collectFiles fills and returns the fresh list it is given, so fileList is never null
        // here; a missing or empty directory gives an empty list.
        List<File> fileList = collectFiles(directoryPath, new ArrayList<File>());
        if(fileList != null && fileList.size()>0){
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return compareFiles(lhs, rhs);
                }
                public int compareFiles(File lhs, File rhs){
                    // Returning 1 when lhs is older places it after rhs, so a file modified at
                    // time 200 sorts before one modified at 100; equal times keep their order
                    // because Collections.sort is stable.
                    if (lhs.lastModified() < rhs.lastModified()) {
                        return 1;
                    } else if (lhs.lastModified() == rhs.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return fileList;
    }

    /**
     * Collect child files in the directory, The oldest first.
     */
    public static List<File> listFilesOldestFirst(String directoryPath) {
        List<File> fileList = collectFiles(directoryPath, new ArrayList<File>());
        if(fileList != null && fileList.size()>0){
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return compareFiles(lhs, rhs);
                }
                public int compareFiles(File lhs, File rhs){
                    // A larger lastModified value sorts later, so time 100 comes before 200.
                    if (lhs.lastModified() > rhs.lastModified()) {
                        return 1;
                    } else if (lhs.lastModified() == rhs.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return fileList;
    }

    /**
     * 递归搜索文件夹下的文件
     */
    public static List<File> collectFiles(String directoryPath, List<File> list) {
        // Only non-directory entries are added, and directories are descended into with the same
        // list, so the result is the flattened tree. A path that is not a directory leaves the
        // list unchanged.
        File directory = new File(directoryPath);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles returns null when the directory cannot be read, and that case is skipped
            // rather than reported.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        collectFiles(file.getAbsolutePath(), list);
                    } else {
                        list.add(file);
                    }
                }
            }
        }
        return list;
    }

    /*获取文件(夹)大小*/
    public static long getFileSize(File f) {
        long size = 0;
        // A missing path counts as 0 bytes; a directory is the recursive sum of its children's
        // sizes.
        if (f.exists()) {
            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                if (flist != null) {
                    for (File file : flist) {
                        size = size + getFileSize(file);
                    }
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }

    /**
     * 以UTF-8编码读取指定文件的内容，每行以换行符结尾。
     *
     * @return 文本内容。
     */
    public static String readFileContent(File file) {
        StringBuilder fileContent = new StringBuilder();
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                // readLine strips line terminators, so "\r\n" endings become "\n" and the last
                // line gains a trailing newline even if the file had none.
                fileContent.append(line).append("\n");
            }
            instream.close();
        } catch (OutOfMemoryError e) {
            LogUtil.e("ALCT", "The File is too large, not read it.");
        } catch (FileNotFoundException e) {
            LogUtil.e("ALCT", "The File doesn't not exist.");
        } catch (Exception e) {
            LogUtil.e("ALCT", "getFileContent failed, error message: " + e.getMessage());
        }
        return fileContent.toString();
    }

    /**
     * 删除给定文件
     */
    public static boolean deleteFile(File file) {
        boolean isSuccess = false;

        // A null file, or one that File.delete cannot remove, yields false.
        if (file != null) {
            try {
                isSuccess = file.delete();
            } catch (Exception e) {
                LogUtil.e("ALCT", "Delete file " + file.getName() + " failed, error message: " + e.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * 保存bitmap
     *
     * @return 保存路径，失败时为null
     */
    public static String saveBitmap(Bitmap bitmap) {
        String mFilePath = null;

        if (bitmap == null) {
            Log.i("ALCT", "saveBitmap but bitmap is null");
        } else {
            // The path has the form <external storage>/DCIM/Camera/<timestamp>.jpg.
            mFilePath = Environment.getExternalStorageDirectory().getPath() + generateImagePath();
            Log.i("ALCT", "saveBitmap path=" + mFilePath);
            File imgFile = new File(mFilePath);

            try {
                // The parent directory must exist before the stream is opened
                if (!imgFile.exists()) {
                    File dir = imgFile.getParentFile();

                    dir.mkdirs();
                    // A false result from createNewFile is only logged; opening the stream below
                    // still decides success.
                    if (!imgFile.createNewFile()) {
                        Log.e("ALCT", "createNewFile failed.");
                    }
                }

                try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                    // Quality 100 is the highest JPEG setting, and try-with-resources closes the
                    // stream even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            } catch (IOException e) {
                Log.e("ALCT", "saveBitmap failed. The error message is " + e.getMessage());
                mFilePath = null;
            }
        }

        return mFilePath;
    }

    private static String generateImagePath() {
        return "/" + Environment.DIRECTORY_DCIM +
            "/Camera/" + generateTimestamp() + ".jpg";
    }

    @SuppressLint("SimpleDateFormat")
    private static String generateTimestamp() {
        // Four 'S' letters pad the milliseconds to four digits, e.g. 7 ms is written as "0007".
        return new SimpleDateFormat("yyyyMMddHHmmssSSSS")
            .format(new Date());
    }

    public static Bitmap getBitmapByUrl(String srcUrl) {
        Bitmap bm = null;
        HttpURLConnection conn = null;
        // A null or empty URL returns null without opening a connection.
        if (null == srcUrl || srcUrl.length() == 0) {
            return null;
        }

        try {
            URL myFileUrl = new URL(srcUrl);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.connect();
            // decodeStream returns null when the response is not a decodable image, and that null
            // is passed back to the caller.
            bm = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (IOException e) {
            Log.e("ALCT", "FileUtil --- getBitmapByUrl failed. The error Message is " + e.getMessage());
        } finally {
            // disconnect runs in finally, so the connection is released on both success and
            // IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bm;
    }
}
