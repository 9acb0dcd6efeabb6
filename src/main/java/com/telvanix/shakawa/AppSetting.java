/*
 * Persists two string settings, a confirmation value and a sound value, in app-private shared
 * preferences; each getter reads its key and each setter writes it back synchronously.
 */
package com.telvanix.shakawa;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting
{
    private String confirmKey;
    Context context;
    private String soundKey;
    SharedPreferences sharedpreferences;
    
    /**
     * Both values live in the private preferences file "sharedpreferences".
     */
    public AppSetting(Context context) {
        this.confirmKey = "CON";
        this.soundKey = "sound";
        this.context = context;
        this.sharedpreferences = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }
    
    /**
     * Returns an empty string, not null, when the confirmation value was never set.
     */
    public String getShare() {
        return this.sharedpreferences.getString(this.confirmKey, "");
    }
    
    public String getSound() {
        return this.sharedpreferences.getString(this.soundKey, "");
    }
    
    public void setShare(final String value) {
        final SharedPreferences.Editor edit = this.sharedpreferences.edit();
        edit.putString(this.confirmKey, value);
        // commit blocks until the write reaches storage, unlike apply.
        edit.commit();
    }
    
    public void setSound(final String value) {
        final SharedPreferences.Editor edit = this.sharedpreferences.edit();
        edit.putString(this.soundKey, value);
        edit.commit();
    }
}
