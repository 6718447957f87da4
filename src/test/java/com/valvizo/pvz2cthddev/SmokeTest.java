package com.valvizo.pvz2cthddev;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void packageName() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("com.valvizo.pvz2cthdbk", c.getPackageName());
        assertEquals("植物大战僵尸2", c.getString(R.string.app_name));
    }
}
