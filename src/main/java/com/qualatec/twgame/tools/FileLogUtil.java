/*
 * File helpers for SDK logging and downloads: reading a whole file as UTF-8, appending or
 * replacing text, writing dated log files, pruning old logs, deleting recursively and copying a
 * URL's content into a file. writeLogToSDFile and cleanLogFiles both work in base path + app
 * package name + "/", with the package taken from the static TwGameSDK.mContext. cleanLogFiles
 * keeps the newest entries by FileComparator order, and writeLogToSDFile skips writing when that
 * context is null. Most failures are caught and printed or logged instead of thrown, so readSDFile
 * signals them with null and the void methods not at all.
 */
package com.qualatec.twgame.tools;

import android.util.Log;

import com.qualatec.twgame.TwGameSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileLogUtil {
    /**
     * How many newest entries cleanLogFiles keeps; with writeLogToSDFile's one file per day, that
     * is about a week of logs.
     */
    private static int LOG_FILE_MAX_SIZE = 7; // 保留的日志文件个数

    /**
     * 读文件
     *
     * @return
     */
    public static String readSDFile(String filePath) {
        StringBuilder sb = null;
        try {
            // 打开文件
            File file = new File(filePath);
            FileInputStream inStream = new FileInputStream(file);
            // The whole file is read in a single read of available() bytes and decoded as UTF-8.
            // Any IOException, a missing file included, makes the method return null.
            byte[] read = new byte[inStream.available()];
            inStream.read(read);
            sb = new StringBuilder();
            sb.append(new String(read, "UTF-8"));

            inStream.close();

        } catch (IOException e) {
        }
        return null == sb ? null : sb.toString();
    }


    /**
     * 追加到文件
     */
    public static void writeSDFileTwo(String fileName, String write_str) {
        System.out.println("fileName is " + fileName);
        try {
            File file = new File(fileName);
            File parent = file.getParentFile();
            // Parent directories are created only when the file does not exist yet; text is
            // appended as UTF-8 with a CRLF ending.
            if (!file.exists() && parent != null) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file, true);

            fos.write((write_str + "\r\n").getBytes("utf-8"));
            fos.close();
            System.out.println("write file success");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写文件
     */
    public static void writeSDFile(String fileName, String write_str) {
        System.out.println("fileName is " + fileName);
        try {
            File file = new File(fileName);
            // mkdirs on the target path also creates any missing parents. delete then removes that
            // leaf, either the new empty directory or an existing file, so the stream below writes
            // a fresh file. A non-empty directory at the path cannot be deleted, so opening the
            // stream then fails and the exception is caught.
            if (!file.exists()) {
                file.mkdirs();
            }
            file.delete();

            FileOutputStream fos = new FileOutputStream(file);

            fos.write(write_str.getBytes());
            fos.close();
            System.out.println("write file success");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写日志文件
     *
     * @param fileName
     * @param write_str
     */
    public static void writeLogToSDFile(String fileName, String write_str) {
        if (TwGameSDK.mContext != null) {
            // The base path is joined without a separator, so it must end with one. Base "logs/"
            // and package p give "logs/p/" and then "logs/p/yyyyMMdd.txt", one file per day.
            fileName = fileName + Tools.getPackageName(TwGameSDK.mContext) + "/";

            String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            fileName += date + ".txt";
            System.out.println("fileName is " + fileName);
            try {
                // 去掉 "/yyyyMMdd.txt" 得到日志目录
                File file = new File(fileName.substring(0, fileName.length() - 13));
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Appends one line per call, prefixed with a timestamp to the second.
                FileWriter writer = new FileWriter(fileName, true);
                writer.write(time + " " + write_str + "\n");
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            System.out.println("Context 为 null 不保存日志");
        }

    }

    /**
     * 删除指定路径下全部文件,不保留文件夹
     *
     * @param path
     */
    public static void cleanFiles(String path) {
        try {
            deleteDir(new File(path));
        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : "";
            Log.e("TwFileUtil", "cleanFiles catch exception:" + msg);
        }
    }


    /**
     * 文件删除，保留最新的7个文件
     *
     * @param path
     */
    public static void cleanLogFiles(String path) {
        // Uses the same base + package layout that writeLogToSDFile writes into, built from
        // TwGameSDK.mContext.
        String filePath = path + Tools.getPackageName(TwGameSDK.mContext) + "/";

        List<File> files = new ArrayList<File>();

        File logFile = new File(filePath);

        // A missing path or a plain file leaves the list empty, so nothing is deleted.
        if (logFile.exists() && logFile.isDirectory()) {
            File[] temps = logFile.listFiles();
            //文件夹在这里空指针，所以做空判断
            if (temps == null) return;
            //将所有文件存入一个List里
            for (int i = 0; i < temps.length; i++) {
                files.add(temps[i]);
            }

            // 按修改时间从新到旧排序
            Collections.sort(files, new FileComparator());
        }

        // After the newest-first sort, indexes 0 to 6 survive and each later entry is deleted
        // recursively; with 10 entries, the 3 oldest go.
        if (files.size() > LOG_FILE_MAX_SIZE) {
            for (int j = 0; j < files.size(); j++) {
                if (j >= LOG_FILE_MAX_SIZE) {
                    deleteDir(files.get(j));
                }
            }
        }

    }


    /**
     * 删除指定路径下全部文件,不保留文件夹;路径本身名称与exclusiveFilePath相同时不删除
     *
     * @param path
     * @param exclusiveFilePath
     */
    public static void cleanFiles(String path, String exclusiveFilePath) {
        try {
            deleteDir(new File(path), exclusiveFilePath);
        } catch (Exception e) {

            String msg = e.getMessage() != null ? e.getMessage() : "";
            Log.e("TwFileUtil", "cleanFiles catch exception:" + msg);
        }
    }

    /**
     * Deletes depth-first because File.delete() only removes empty directories. The first failure
     * stops the walk and returns false, leaving the remaining entries in place. A directory whose
     * listing fails also returns false, and the path itself is deleted last.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    /**
     * Names at every level are checked against exclusiveFile: an entry with that name is kept (a
     * directory emptied but kept), and the call returns false.
     */
    private static boolean deleteDir(File dir, String exclusiveFile) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]), exclusiveFile);
                // Because false propagates up, entries listed after an excluded one are not
                // visited and none of its ancestors is deleted.
                if (!success) {
                    return false;
                }
            }
        }
        if (dir.getName().equals(exclusiveFile)) {
            return false;
        } else {
            return dir.delete();
        }
    }


    /**
     * 通过url下载文件
     *
     * @param url
     * @param targetDir
     */
    public static void getFileFromPath(String url, String targetDir, String modName) {
        OutputStream os = null;
        InputStream is = null;
        try {
            // The response stream is opened before the existence check; an existing file is left
            // as it is and never overwritten.
            URL fileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            File file = new File(targetDir + "/" + modName);
            is = conn.getInputStream();
            if (file.exists()) {
                System.out.println("exits");
            } else {
                // mkdir creates only the last directory level, so targetDir's parent must already
                // exist.
                File file2 = new File(targetDir);
                file2.mkdir();
                file.createNewFile();
                os = new FileOutputStream(file);
                byte[] buffer = new byte[4 * 1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                System.out.println("write file success");

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("write file fail");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("write file fail");
            // Once the output stream is open, a failed copy removes the partial file. Otherwise
            // the existence check would make later calls skip it as already downloaded.
            if (os != null) {
                new File(targetDir + "/" + modName).delete();
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                System.out.println("write file success");
            } catch (IOException e) {
                System.out.println("write file fail");
                e.printStackTrace();
            }
        }
    }
}
