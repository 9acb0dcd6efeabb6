package com.telvanix.shakawa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectionDetector
{
    private Context _context;
    
    public ConnectionDetector(final Context context) {
        this._context = context;
    }
    
    /**
     * True as soon as any network reports CONNECTED. Returns false when none do, or on older APIs
     * when no ConnectivityManager is available.
     */
    public boolean isConnectingToInternet() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)this._context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 21 networks are listed as Network objects. Earlier versions use
        // getAllNetworkInfo, which may return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Network[] allNetworks = connectivityManager.getAllNetworks();
            for (int length = allNetworks.length, i = 0; i < length; ++i) {
                if (connectivityManager.getNetworkInfo(allNetworks[i]).getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        else if (connectivityManager != null) {
            final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int length2 = allNetworkInfo.length, j = 0; j < length2; ++j) {
                    if (allNetworkInfo[j].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
