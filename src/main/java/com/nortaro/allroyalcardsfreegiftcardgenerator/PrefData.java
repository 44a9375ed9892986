/*
 * Holds preference key names and two ways into SharedPreferences. One is a static pref and editor
 * pair for the file named PREF_NAME, set up by constructing PrefData with a context. The other is
 * a pair of static boolean helpers on the default preferences file. These are separate files, so a
 * key written through setPref is not seen through pref. Because pref and editor are static, the
 * latest construction decides the context that every caller uses.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefData extends Application {

    /**
     * Not assigned here, so it stays 0, the same value as Context.MODE_PRIVATE.
     */
    public static int PRIVATE_MODE;
    public static String PREF_NAME = "preference_data";
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    Context _context;

    String lang;

    public static String USERNAME = "username";
    public static String MAIL = "email";
    public static String PROFILEURL = "profileurl";

    //for Ads Change
    public static String AdsType="AdsType";
    /**
     * Keys for the ad-switch settings in the PREF_NAME file; AdsType above holds the "1" or "2"
     * that ConstantClass.CountAdsClick writes.
     */
    public static String AdsChangeClick="AdsChangeClick";
    public static String DelayDay="DelayDay";
    public static String DayCal="DayCal";
    public static String DelayClick="DelayClick";


    public static String FBAdsDelayClick="FBAdsDelayClick";
    public static String FBAdsShowClick="FBAdsShowClick";
    public static String FBAdsStatus="FBAdsStatus";
    public static String FBInstStatus="FBInstStatus";
    public static String FBBannerStatus="FBBannerStatus";
    public static String FBNativeStatus="FBNativeStatus";
    public static String FBNativeBannerStatus="FBNativeBannerStatus";
    public static String FBVideoStatus="FBVideoStatus";


    public static String AdmobAdsDelayClick="AdmobAdsDelayClick";
    public static String AdmobAdsShowClick="AdmobAdsShowClick";
    public static String AdmobAdsStatus="AdmobAdsStatus";
    public static String AdmobInstStatus="AdmobInstStatus";
    public static String AdmobBannerStatus="AdmobBannerStatus";
    public static String AdmobNativeStatus="AdmobNativeStatus";
    public static String AdmobVideoStatus="AdmobVideoStatus";

    public static int PolicyST;

    /**
     * Replaces the shared static pref and editor; callers construct one before using editor, as
     * CountAdsClick does.
     */
    public PrefData(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public static void setPref(Context context, final String preKey, final Boolean value){
        final SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(preKey, value);
        // commit writes synchronously; its success flag is ignored.
        editor.commit();
    }

    public static Boolean getPref(Context context, final String preKey, final Boolean defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(preKey, defValue);
    }
}
