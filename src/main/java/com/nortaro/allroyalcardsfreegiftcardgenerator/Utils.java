/*
 * Boolean get and set helpers on the app's default SharedPreferences, plus key name strings. They
 * use the same file as PrefData.getPref and PrefData.setPref, so a value set through one class
 * reads back through the other.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utils {

    /**
     * Returns defValue when the key is absent.
     */
    public static Boolean getPref(Context context, final String preKey, final Boolean defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(preKey, defValue);
    }

    public static void setPref(Context context, final String preKey, final Boolean value){
        final SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(preKey, value);
        // Synchronous write; the returned success flag is ignored.
        editor.commit();
    }
    /**
     * Plain key strings, each equal to its field name, for any preference call.
     */
    public static String spiner_count="spiner_count";
    public static String quiz_timer="quiz_timer";
    public static String game="game";
    public static String special_video="special_video";
    public static String luckey_video="luckey_video";
    public static String invite_friend="invite_friend";
    public static String lucky_spin="lucky_spin";
    public static String scratch_card="scratch_card";
    public static String lucky_timer="lucky_timer";



}
