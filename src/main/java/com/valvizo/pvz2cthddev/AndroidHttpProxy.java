package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * The engine's view of the network, handed to it through Native_GameAppInitialize.
 * GetNetworkStatus works with or without Startup.
 */
public class AndroidHttpProxy
{
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private Context mContext;

    public AndroidHttpProxy(Context context)
    {
        mContext = context;
    }

    public void Startup()
    {
        Log.i("Game", "AndroidHttpProxy.Startup");
    }

    public void Shutdown()
    {
        Log.i("Game", "AndroidHttpProxy.Shutdown");
    }

    /**
     * NETWORK_NONE without a connected network, else NETWORK_WIFI or NETWORK_MOBILE.
     */
    public int GetNetworkStatus()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected())
            return NETWORK_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
