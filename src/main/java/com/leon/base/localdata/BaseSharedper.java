/*
 * Wraps one SharedPreferences file opened in private mode, with typed getters that return the
 * caller's default when a key is absent and setters that each write and commit a single value.
 * Subclasses such as UserSharedper choose the file name.
 */
package com.leon.base.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class BaseSharedper {

    private SharedPreferences share;

    /**
     * name is the preferences file name. Instances built with the same name read and write the
     * same stored values.
     */
    public BaseSharedper(Context context, String name) {
        share = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return share.getString(key, def);
    }

    /**
     * The result is a boxed Boolean, but it is never null because an absent key yields defValue.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        return share.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return share.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return share.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and calls commit(), which writes synchronously on the
        // calling thread. The success result is ignored, so several puts in a row are separate
        // writes.
        Editor editor = share.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        Editor editor = share.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, Boolean value) {
        Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void clearInfo(String key) {
        Editor editor = share.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in this preferences file, not only the keys written through this class.
     */
    public void clearAllInfo() {
        Editor editor = share.edit();
        editor.clear();
        editor.commit();
    }

}
