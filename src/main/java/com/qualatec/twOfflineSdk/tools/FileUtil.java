/*
 * Static helpers for file I/O on external storage paths: reading a whole file as UTF-8, writing or
 * appending strings, appending timestamped log lines to one file per day, trimming that log
 * folder, recursively deleting trees, and downloading a URL into a file. writeLogToSDFile and
 * cleanLogFiles build the same folder, which is baseUrl plus the game package name plus a slash,
 * so logs written by one are pruned by the other. Every method catches its own I/O errors and
 * prints or logs them instead of throwing. Callers learn of a failure only from a null result or a
 * missing file.
 */
package com.qualatec.twOfflineSdk.tools;

import android.util.Log;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twgame.tools.FileComparator;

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

public class FileUtil {

    /**
     * How many entries cleanLogFiles keeps, counted from the start of the list after sorting with
     * FileComparator; every later entry is deleted.
     */
    private static int  LOG_FILE_MAX_SIZE = 7;


    //读取文件
    public static String readSDFile(String fileName) {
        // Stays null when the file cannot be opened or read, because the IOException is swallowed,
        // so callers must check for null.
        String res = null;
        try{
            File file = new File(fileName);
            FileInputStream fileinputstream = new FileInputStream(file);
            int size = fileinputstream.available();
            byte[] buffer = new byte[size];
            fileinputstream.read(buffer);
            res = new String(buffer, "UTF-8");
            fileinputstream.close();
        }catch(IOException iOException){

        }
        return res;
    }

    //写文件
    public static void writeSDFileTwo(String fileName, String write_str) {
        System.out.println("fileName is "+fileName);
        FileOutputStream fileoutputstream = null;
        try {
            File file = new File(fileName);
            File parent = file.getParentFile();
            if(parent != null && !parent.exists()){
                parent.mkdirs();
            }
            // Opens in append mode after creating any missing parent folders, and each call adds
            // write_str followed by CRLF, encoded as UTF-8.
            fileoutputstream = new FileOutputStream(file, true);
            byte b[] = (write_str+"\r\n").getBytes("utf-8");
            fileoutputstream.write(b);
            fileoutputstream.close();
            System.out.println("write file success");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //写文件
    public static void writeSDFile(String fileName, String write_str) {
        System.out.println("fileName is "+fileName);
            //判断是否存在父文件夹，没有就创建
            FileOutputStream fileoutputstream = null;
            try {
                File file = new File(fileName);
                if(!file.exists()){
                    file.mkdirs();
                }
                if(file.exists()){
                    file.delete();
                }
                fileoutputstream = new FileOutputStream(file);
                // Uses the platform default charset, unlike the UTF-8 used by writeSDFileTwo and
                // readSDFile, and adds no line ending; the earlier delete means the write replaces
                // any previous content.
                byte b[] = write_str.getBytes();
                fileoutputstream.write(b);
                fileoutputstream.close();
                System.out.println("write file success");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * 将Log信息写入SD卡
     * @param baseUrl
     * @param logtxt
     */
    public static void writeLogToSDFile(String baseUrl, String logtxt) {

        // No log line is written while PermisionActivity.isGranted is true; the method returns
        // before touching the file system.
        if(PermisionActivity.isGranted){
            return;
        }

        // This is the same folder layout as cleanLogFiles; baseUrl is joined to the package name
        // without an added separator.
        String filePath = baseUrl+ Tools.getPackageName(QualatecPayConfig.getGameContext())+"/";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormat.format(new java.util.Date());

        // 日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 日志内容
        String logText = sdf.format(new Date()) + " " + logtxt
                + "\n";
        // There is one file per day, named by the yyyyMMdd pattern, and each call appends one line
        // starting with a yyyy-MM-dd HH:mm:ss stamp, so all of a day's calls accumulate in the
        // same file.
        String fileName = filePath+date+".txt" ;
        try {
            File dir = new File(filePath);
            // 判断文件目录是否存在
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(fileName);
            // 判断文件是否存在，不存在则创建文件
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(logText);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Recursively deletes fileUrl and everything under it. The boolean result of deleteDir is
     * dropped and only thrown exceptions are logged, so a partial deletion goes unreported.
     */
    public static void cleanFiles(String fileUrl) {
        try {
            File file = new File(fileUrl); // 待删除的文件名
            deleteDir(file);
        } catch (Exception e) {
            Log.e("TwFileUtil","cleanFiles catch exception:" + ((e.getMessage() != null) ? e.getMessage():""));
        }
    }

    /**
     * Keeps the first LOG_FILE_MAX_SIZE entries of the log folder in FileComparator order and
     * deletes the rest, sub-folders included. For example, with ten entries the ones at indices 7,
     * 8 and 9 are deleted; with seven or fewer, nothing is deleted.
     */
    public static void cleanLogFiles(String baseUrl) {
        String filePath = baseUrl+ Tools.getPackageName(QualatecPayConfig.getGameContext())+"/";
        List<File> logList =  new ArrayList<>();
        File dir = new File(filePath);
        // 判断文件目录是否存在
        if (dir.exists() && dir.isDirectory()) {
            File[] tempList = dir.listFiles();
            if(tempList == null){
                return;
            }
           for (int i = 0; i < tempList.length; i++) {
                logList.add(tempList[i]);
            }
            Collections.sort(logList,new FileComparator());
        }
        if(logList.size() > LOG_FILE_MAX_SIZE ){
            for (int j = 0; j < logList.size(); j++) {
                if(j < LOG_FILE_MAX_SIZE){
                    continue;
                }
                deleteDir(logList.get(j));
            }

        }
    }

    /**
     * Same as cleanFiles(String), but an entry at any level is left in place when its name equals
     * skipFile.
     */
    public static void cleanFiles(String fileUrl, String skipFile) {
        try {
            File file = new File(fileUrl); // 待删除的文件名
            deleteDir(file,skipFile);
        } catch (Exception e) {
            Log.e("TwFileUtil","cleanFiles catch exception:" + ((e.getMessage() != null) ? e.getMessage():""));
        }
    }
    /**
     * Deletes depth-first: children go before their folder, because File.delete only removes empty
     * directories. The first child that fails stops the walk and returns false, so later siblings
     * and every ancestor stay. A folder that cannot be listed also returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if(children == null){
                return false;
            }
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * dir and each nested entry are compared with skipFile, so an entry of that name is kept at
     * every level.
     */
    private static boolean deleteDir(File dir,String skipFile) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if(children == null){
                return false;
            }
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]),skipFile);
                if (!success) {
                    return false;
                }
            }
        }
        // The name check runs after the children loop, so a folder named skipFile is still
        // emptied. Returning false here also makes the parent's loop return at once, so siblings
        // listed after the kept entry and all its ancestors are not deleted.
        if(dir.getName().equals(skipFile)){
            return false;
        }
        return dir.delete();
    }

    /**
     * Downloads url into fileurl/filename unless that file already exists; in that case it returns
     * after the connection's input stream has already been opened. Only the last folder level is
     * created, through mkdir, so the parent of fileurl must already exist or createNewFile throws.
     */
    public static void getFileFromPath(final String url, final String fileurl, String filename) {
        URL downloadUrl;
        OutputStream os = null;
        InputStream is;
        try {
            downloadUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            String presentPath = fileurl;
            String writeFilePath = presentPath+"/"+ filename;
            File file = new File(writeFilePath);
            is = conn.getInputStream();
            if(!file.exists()){
                new File(presentPath).mkdir();
                file.createNewFile();
            }else{
                System.out.println("exits");
                return;
            }
            os = new FileOutputStream(file);

            int len;
            byte arr[] = new byte[4096];
            while ((len = is.read(arr)) != -1){
                os.write(arr, 0, len);
            }
            os.flush();
            System.out.println("write file success");
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            System.out.println("write file fail");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("write file fail");
            // A non-null os means the output stream was opened, so the partly written file is
            // deleted before finally closes the stream.
            if (os != null) {
                new File(fileurl + "/" + filename).delete();
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                    System.out.println("write file success");
                }
            } catch (IOException e) {
                System.out.println("write file fail");
                e.printStackTrace();
            }

        }
    }


}
