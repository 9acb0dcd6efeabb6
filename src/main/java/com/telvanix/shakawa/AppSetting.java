package com.telvanix.shakawa;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting
{
    private String confirem;
    Context context;
    private String soundS;
    SharedPreferences sharedpreferences;
    
    /**
     * Both values live in the private preferences file "sharedpreferences".
     */
    public AppSetting(Context context) {
        this.confirem = "CON";
        this.soundS = "sound";
        this.context = context;
        this.sharedpreferences = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }
    
    /**
     * Returns an empty string until setShare has stored a value.
     */
    public String getShare() {
        return this.sharedpreferences.getString(this.confirem, "");
    }
    
    public String getSound() {
        return this.sharedpreferences.getString(this.soundS, "");
    }
    
    public void setShare(final String s) {
        final SharedPreferences.Editor edit = this.sharedpreferences.edit();
        edit.putString(this.confirem, s);
        // commit writes synchronously, so the value is on disk before this returns.
        edit.commit();
    }
    
    public void setSound(final String s) {
        final SharedPreferences.Editor edit = this.sharedpreferences.edit();
        edit.putString(this.soundS, s);
        edit.commit();
    }
}
