/*
 * Reports whether the device has any network in the CONNECTED state, using the per-network API on
 * Lollipop and newer and the older network-info list below it.
 */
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
    
    public boolean isConnectingToInternet() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)this._context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Returns at the first connected network; with no networks or none connected the loop
            // ends and the method returns false.
            for (final Network network : connectivityManager.getAllNetworks()) {
                if (connectivityManager.getNetworkInfo(network).getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        else if (connectivityManager != null) {
            // getAllNetworkInfo is the pre-Lollipop way to list networks; a null array counts as
            // not connected.
            final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (final NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
