/*
 * Stand-in for the QQ SDK's file log writer com.tencent.open.a.a: appends each line to the day's
 * log file named by its settings b (while the file is below their size limit).
 */
package com.tencent.open.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class a {
    private final b settings;

    public a(b settings) {
        this.settings = settings;
    }

    public void b(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        File file = settings.file(time);
        if (file.length() >= settings.maxSize) {
            return;
        }
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(time + " " + level + " [" + thread.getName() + "] " + tag + ": " + message);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        } catch (IOException e) {
            // no log file: the line is dropped
        }
    }

    /** Flush: lines are written at once. */
    public void a() {
    }

    /** Quit. */
    public void b() {
    }
}
