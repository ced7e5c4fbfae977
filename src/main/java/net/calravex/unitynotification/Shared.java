/*
 * Wraps the app's default SharedPreferences with typed getters and setters keyed by string.
 * Getters return 0 or an empty string for absent keys, and each setter commits synchronously, so a
 * later reader such as the boot receiver sees the value.
 */
package net.calravex.unitynotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

public class Shared {

    SharedPreferences sharedPreferences;
    /**
     * One editor is shared by all setters and reused after each commit.
     */
    SharedPreferences.Editor editor;

    /**
     * Uses the current Unity activity as the context; the Context constructor serves callers such
     * as the boot receiver.
     */
    public Shared() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        editor = sharedPreferences.edit();
    }

    public Shared(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
