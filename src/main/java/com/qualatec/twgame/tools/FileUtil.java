/*
 * Provides file helpers: read a whole file as UTF-8, write a string to a path, delete a directory
 * tree (optionally keeping entries with one given name), and download an address to a file unless
 * that file already exists. I/O errors are caught and logged or printed instead of thrown, so
 * callers see null or no effect.
 */
package com.qualatec.twgame.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.EncodingUtils;

/**
 * 对文件操作的类
 *
 */
public class FileUtil
{
    
    /**
     * 读取指定路径的文件的内容
     * 
     * @param path　文件路径 　　地址
     * @return　fileName指向的文件的内容
     */
    public static String readSDFile(String path)
    {
        String res = null;
        File file = new File(path);
        try
        {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read. The content is then
            // decoded as UTF-8 in one step.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
        }
        catch (IOException e)
        {
        }
        // Stays null when the file cannot be opened or read.
        return res;
    }

    /**
     * 在指定位置写入内容
     * 
     * @param fileName 路径，文件名
     * @param content 写入的内容
     */
    public static void writeSDFile(String fileName, String content)
    {
        System.out.println("fileName is " + fileName);
        try
        {
            File file = new File(fileName);
            // If the path is missing, mkdirs creates the parents and a directory at the path
            // itself, and the next step deletes that empty leaf. For example, a missing
            // "/sdcard/a/b.txt" leaves directory "a", and the stream then creates b.txt as a file.
            // An existing file at the path is deleted and replaced.
            if (!file.exists())
            {
                file.mkdirs();

            }
            if (file.exists())
            {
                file.delete();

            }
            
         
          FileOutputStream fos = new FileOutputStream(file);
            // Encodes with the platform default charset, which is UTF-8 on Android, matching how
            // readSDFile decodes.
            fos.write(content.getBytes());
            fos.close();
            System.out.println("write file success");
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes the path and everything under it. The success flag from deleteDir is dropped, and
     * exceptions are only logged.
     */
    public static void cleanFiles(String path)
    {
        try {
            deleteDir(new File(path));
        } catch (Exception e) {
            Log.e("TwFileUtil", "cleanFiles catch exception:" + (e.getMessage() == null ? "" : e.getMessage()));
        }
    }
    /**
     * Keeps every entry whose name equals exclusiveFile. Because a kept entry makes deleteDir
     * return false, its parent directories are kept as well.
     */
    public static void cleanFiles(String path,String exclusiveFile)
    {
        try {
           
            deleteDir(new File(path),exclusiveFile);
        } catch (Exception e) {
            Log.e("TwFileUtil", "cleanFiles catch exception:" + (e.getMessage() == null ? "" : e.getMessage()));
        }
    }

    /**
     * 执行删除指定路径文件夹的操作
     * 
     * @param dir 要删除的文件路径
     * @return
     */
    private static boolean deleteDir(File dir)
    {
        // Children are deleted first because File.delete removes only empty directories. A null
        // listing or the first failed child returns false at once.
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            if (children == null)
                return false;
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }
        // Plain files skip the directory branch and are deleted directly. The result reports
        // whether this delete succeeded.
        return dir.delete();
    }
    private static boolean deleteDir(File dir,String exclusiveFile)
    {
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            if (children == null)
                return false;
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]),exclusiveFile);
                if (!success)
                {
                    return false;
                }
            }
        }
        // The name check runs after the recursion, so a directory named exclusiveFile has its
        // contents deleted but is itself kept.
        if(dir.getName().equals(exclusiveFile)){
            return false;
        }else {
            return dir.delete();
        }
    
    }

    /**
     * Downloads the address into filePathS/fileNameS in 4096-byte chunks. mkdir creates only the
     * last directory level, so the parent of filePathS must already exist.
     */
    public static void  getFileFromPath(String path,String filePathS,String fileNameS){
        OutputStream os = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            String fileName = filePathS +"/"+ fileNameS;
            File file = new File(fileName);
            // getInputStream sends the request before the existence check, so an unreachable
            // address fails even when the file is already present.
            InputStream is = conn.getInputStream();
            if(file.exists()){
                System.out.println("exits");
            }else{
                // 1.创建文件夹
                new File(filePathS).mkdir();
                // 2.创建文件
                file.createNewFile();
                // 3.在文件里面写内容
                os = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int len = 0;
                while((len=is.read(buffer)) !=-1){
                    os.write(buffer, 0, len);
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
            // The partial file is deleted only once the output stream exists. A failure before
            // writing starts therefore leaves any existing file untouched.
            if (os != null) {
                new File(filePathS + "/" + fileNameS).delete();
            }
        }finally{
            if (os != null) {
                try {
                    os.close();
                    System.out.println("write file success");
                } catch (IOException e) {
                    System.out.println("write file fail");
                    e.printStackTrace();
                }
            }
        }

    }



}
