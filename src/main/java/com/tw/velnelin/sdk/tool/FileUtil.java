/*
 * Reads and writes whole UTF-8 text files by path, and reports failures only by printing the stack
 * trace. Read failures return null, while write failures leave no sign for the caller.
 */
package com.tw.velnelin.sdk.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SD卡文件读写
 */
public class FileUtil {

    //读取文件内容，文件不存在或读取失败时为 null
    public String readSDFile(String path) {
        File file = new File(path);
        // A directory fails this check just like a missing path, returning null without an
        // exception.
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file length at this moment, so a file that shrinks
                // while being read ends the loop early.
                byte[] bytes = new byte[(int) file.length()];
                int offset = 0;
                while (offset < bytes.length) {
                    int read = in.read(bytes, offset, bytes.length - offset);
                    // read returns -1 at end of stream, and the loop stops so offset counts only
                    // the bytes actually read.
                    if (read < 0) {
                        break;
                    }
                    offset += read;
                }
                // Decoding stops at offset, so a shortened file gives only its real content, not
                // trailing zero bytes.
                return new String(bytes, 0, offset, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //写入文件(覆盖)，目录不存在时创建
    public void writeSDFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if it fails, opening the stream below throws and the
            // error is only printed.
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Null content truncates the file to zero bytes instead of throwing.
                out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
