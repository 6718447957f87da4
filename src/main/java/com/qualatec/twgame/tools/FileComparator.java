/*
 * Sorts files by last-modified time, newest first, which cleanLogFiles relies on to keep only the
 * newest logs.
 */
package com.qualatec.twgame.tools;

import java.io.File;
import java.util.Comparator;

/**
 * 文件比较器
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        } else {
            return -1;
        }
    }
}
