/*
 * Maps a prefixed file name to an .smf asset path.
 */
package com.valvizo.pvz2cthddev;

import android.util.Log;

public class AndroidAssetUtils{	
	private static final String sAssetPrefix = "ASSET:";

    public static String GetAssetNameFromFileName(String fileName) {
        try {
            // The first six characters are dropped unchecked, so ASSET:ui\menu gives ui/menu.smf;
            // null or shorter input returns an empty string.
            return fileName.substring(sAssetPrefix.length()).replace('\\', '/') + ".smf";
        }
         catch(Exception e)
        {
            e.printStackTrace();
            Log.e("Error",e.toString());
            return "";
        }

    }
	
}
