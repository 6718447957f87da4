/*
 * Stand-in for the share SDK's internal com.mob.tools.a.c, with the members com.mob.tools.a.d
 * calls: c.a(context).a().h(permission) answers whether the app holds that permission.
 */
package com.mob.tools.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public c a() {
        return this;
    }

    public boolean h(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
