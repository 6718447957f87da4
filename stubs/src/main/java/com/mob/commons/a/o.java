/*
 * Stand-in for the share SDK's internal com.mob.commons.a.o, with the members com.mob.tools.a.d
 * calls: o.a().b() is the looper its location updates are delivered on.
 */
package com.mob.commons.a;

import android.os.Looper;

public class o {
    private static final o INSTANCE = new o();

    public static o a() {
        return INSTANCE;
    }

    public Looper b() {
        return Looper.getMainLooper();
    }
}
