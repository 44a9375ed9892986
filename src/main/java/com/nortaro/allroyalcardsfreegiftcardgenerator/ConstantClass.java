/*
 * Static helpers shared by the app's screens. They cover counters kept as strings in a Firebase
 * Realtime Database, a modal loading dialog, and switching the stored ad type between "1" and "2"
 * as clicks are counted. They also pick a random ad ID index from each list SplashActivity holds,
 * load stored income rows into a list, check the network, and set one-shot reminder alarms. The ad
 * methods read SplashActivity's static configuration, so they depend on the splash having loaded
 * it; OpenThroughSplash handles a process that starts without it. The ad-type switch writes
 * through PrefData's static editor and then copies the stored value back into
 * SplashActivity.AdTypeSplash.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Notify.AlertReceiver;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.CoinData;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class ConstantClass {

    /**
     * Root reference for every counter read and write below, created once when the class is first
     * loaded.
     */
    public static DatabaseReference mDatabase =
            FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.firebaseio.com").getReference();


    //Advertisement
    public static String ParentChildName="AdsTracker";
    public static String UserParentChildName="UserTracker";
    public static String LiveUser="LiveUser";

    public static  String AdmobImpression="AdmobInterstitialImpression";
    public static  String AdmobAdsClick="AdmobInterstitialClick";
    public static  String AdmobAdsFailed="AdmobInterstitialFailed";

    public static  String FacebookImpression="FacebookInterstitialImpression";
    public static  String FacebookAdsClick="FacebookInterstitialClick";
    public static  String FacebookAdsFailed="FacebookInterstitialFailed";

    /**
     * Indexes chosen by GetRandomFacebookAds into SplashActivity's FB ID lists; each lies in 0 to
     * size minus one of its list.
     */
    public static int FBInstRandom;
    public static int FBBannerRandom;
    public static int FBNativeRandom;
    public static int FBNativeBannerRandom;
    /**
     * Last valid index of each list, that is size minus one, as computed in GetRandomFacebookAds.
     */
    public static int FbInstmax;
    public static int FbBannermax;
    public static int FbNativemax;
    public static int FbNativeBannermax;
    /**
     * Lower bound of the random index; with 0 the formula reduces to nextInt(max + 1).
     */
    static final int Fbmin = 0;




    /**
     * Indexes chosen by GetRandomAdmobAds, each within 0 to size minus one of its Admob ID list.
     */
    public static int AdmobInstRandom;
    public static int AdmobBannerRandom;
    public static int AdmobNativeRandom;
    public static int AdmobInstmax;
    public static int AdmobBannermax;
    public static int AdmobNativemax;
    static final int Admobmin = 0;



    /**
     * Shared by both database listeners below to hold the counter being updated; each listener
     * overwrites it before using it.
     */
    private static int TrackerCount;
    /**
     * Static so code other than the caller can dismiss the dialog later; each AdsLoadingDialog
     * call replaces the reference with a new dialog.
     */
    public static Dialog ad_load_dialog;

    public static void AdsLoadingDialog(Activity activity)
    {
        ad_load_dialog=new Dialog(activity);
        ad_load_dialog.setContentView(R.layout.ad_load_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        ad_load_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back presses and outside touches leave it open until it is dismissed
        // in code.
        ad_load_dialog.setCancelable(false);
        ad_load_dialog.show();
    }

    /**
     * A screen opened in a fresh process (a reminder tapped after the app's process ended) finds
     * no configuration, which only the splash loads. It then opens the splash, which loads it and
     * opens the screen again, and closes; true tells the caller to go no further.
     */
    public static boolean OpenThroughSplash(Activity activity) {
        if (SplashActivity.AdTypeSplash != null) return false;
        activity.startActivity(new Intent(activity, SplashActivity.class)
                .putExtra("next", activity.getClass().getName()));
        activity.finish();
        return true;
    }

    /**
     * Adds one to the counter stored as a string at parentChildName/ChildName. It reads the whole
     * database root once, parses that child, and writes the result back as a string, so "41"
     * becomes "42".
     */
    public  static void CalculateImpression(String parentChildName, String ChildName)
    {
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String ImpressionCurrent=snapshot.child(parentChildName).child(ChildName).getValue(String.class);
                TrackerCount=Integer.parseInt(ImpressionCurrent);
                TrackerCount=TrackerCount+1;
                mDatabase.child(parentChildName).child(ChildName).setValue(""+TrackerCount);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Moves a live-user counter, stored as a string, up by one when LiveStatus is true and down by
     * one otherwise, using the same single read of the root.
     */
    public  static void CalculateLiveUser(String parentChildName,String ChildName,boolean LiveStatus)
    {

        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String LiveUserCurrent=snapshot.child(parentChildName).child(ChildName).getValue(String.class);
                TrackerCount=Integer.parseInt(LiveUserCurrent);
                if(LiveStatus)
                {
                    TrackerCount=TrackerCount+1;
                }
                else
                {
                    TrackerCount=TrackerCount-1;
                }
                // Only non-negative results are written: with "0" stored and LiveStatus false the
                // new value is -1, so the node stays "0".
                if(TrackerCount>=0)
                {
                    mDatabase.child(parentChildName).child(ChildName).setValue(""+TrackerCount);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Counts an ad click and may switch the stored ad type. With AdsChangeClickSplash non-zero and
     * a type other than "0", the type flips whenever FacebookAdsHelper.countValue, after
     * ClickCount(), is a multiple of AdsChangeClickSplash. Otherwise, when DelayClickCountSplash
     * is non-zero, the type follows the per-network click counts.
     */
    public static void CountAdsClick(Activity activity)
    {
        // Rebinds PrefData's static pref and editor to this activity's preferences before the
        // editor is used below.
        new PrefData(activity);
        // matches is a whole-string regex test, so only an exact "0" sends the call to the else
        // branch.
        if(SplashActivity.AdsChangeClickSplash!=0 && !SplashActivity.AdTypeSplash.matches("0"))
        {
            FacebookAdsHelper.ClickCount();
            // Example: with AdsChangeClickSplash 3, counts 3, 6 and 9 each flip the type, so "1"
            // becomes "2" at 3 and returns to "1" at 6.
            if((FacebookAdsHelper.countValue%SplashActivity.AdsChangeClickSplash)==0)
            {
                if(SplashActivity.AdTypeSplash.matches("1"))
                {
                    PrefData.editor.putString(PrefData.AdsType,"2");
                    PrefData.editor.commit();
                    // Reads the committed value back so the in-memory type matches storage; "1" is
                    // the fallback if the key is absent.
                    SplashActivity.AdTypeSplash=PrefData.pref.getString(PrefData.AdsType,"1");
                }
                else if(SplashActivity.AdTypeSplash.matches("2"))
                {
                    PrefData.editor.putString(PrefData.AdsType,"1");
                    PrefData.editor.commit();
                    SplashActivity.AdTypeSplash=PrefData.pref.getString(PrefData.AdsType,"1");
                }
            }
        }
        else
        {
            if(SplashActivity.DelayClickCountSplash!=0)
            {
                // The switch needs both show limits to be non-zero; otherwise the click is only
                // counted.
                if(SplashActivity.AdmobAdsShowClickSplash!=0 && SplashActivity.FBAdsShowClickSplash!=0)
                {
                    //FB click count within its limit: switch to ad type 1
                    if(SplashActivity.CountFBAdsClick<=SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick>0)
                    {
                        PrefData.editor.putString(PrefData.AdsType,"1");
                        PrefData.editor.commit();
                        SplashActivity.AdTypeSplash=PrefData.pref.getString(PrefData.AdsType,"1");
                    }
                    //Admob click count within its limit: switch to ad type 2
                    else if(SplashActivity.CountAdmobAdsClick<=SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick>0)
                    {
                        PrefData.editor.putString(PrefData.AdsType,"2");
                        PrefData.editor.commit();
                        SplashActivity.AdTypeSplash=PrefData.pref.getString(PrefData.AdsType,"1");
                    }
                }
                else
                {
                    FacebookAdsHelper.ClickCount();
                }
            }
        }
    }

    /**
     * Picks one random index into each of SplashActivity's four FB ID lists. Each list must be
     * non-empty: for size 4, max is 3 and nextInt(4) gives 0 to 3, while an empty list gives
     * nextInt(0), which throws IllegalArgumentException.
     */
    public static void GetRandomFacebookAds() {

        //For Start FB interstitial
        Random rand=new Random();
        FbInstmax=SplashActivity.FBInstIDList.size()-1;
        FBInstRandom = rand.nextInt((FbInstmax - Fbmin) + 1) + Fbmin;

        //For Start FB Banner
        Random rand1=new Random();
        FbBannermax=SplashActivity.FBBannerIDList.size()-1;
        FBBannerRandom = rand1.nextInt((FbBannermax - Fbmin) + 1) + Fbmin;

        //For Start FB Native Banner
        Random rand2=new Random();
        FbNativeBannermax=SplashActivity.FBNativeBannerIDList.size()-1;
        FBNativeBannerRandom = rand2.nextInt((FbNativeBannermax - Fbmin) + 1) + Fbmin;

        //For Start FB Native
        Random rand3=new Random();
        FbNativemax=SplashActivity.FBNativeIDList.size()-1;
        FBNativeRandom = rand3.nextInt((FbNativemax - Fbmin) + 1) + Fbmin;
    }

    /**
     * Same random pick as GetRandomFacebookAds for the three Admob ID lists, with the same
     * non-empty precondition.
     */
    public static void GetRandomAdmobAds() {

        //For Start Admob interstitial
        Random rand=new Random();
        AdmobInstmax=SplashActivity.AdmobInstIDList.size()-1;
        AdmobInstRandom = rand.nextInt((AdmobInstmax - Admobmin) + 1) + Admobmin;

        //For Start Admob Banner
        Random rand1=new Random();
        AdmobBannermax=SplashActivity.AdmobBannerIDList.size()-1;
        AdmobBannerRandom = rand1.nextInt((AdmobBannermax - Admobmin) + 1) + Admobmin;

        //For Start Admob Native
        Random rand3=new Random();
        AdmobNativemax=SplashActivity.AdmobNativeIDList.size()-1;
        AdmobNativeRandom = rand3.nextInt((AdmobNativemax - Admobmin) + 1) + Admobmin;

    }

    /**
     * Refills incomeList with every row of the income table as CoinData, replacing anything it
     * held; an empty table leaves it empty.
     */
    public static void LoadIncomeList(Activity activity,List<CoinData> incomeList) {
        Database database=new Database(activity);
        Cursor cursor_income=database.RetrieveIncomeData();
        cursor_income.moveToFirst();
        incomeList.clear();
        for (int i = 0; i < cursor_income.getCount(); i++) {
            CoinData coinData=new CoinData();
            // Columns are read by position, so the query's columns must come in the order Id,
            // MainCart, Amount, Date, Time.
            String Id = cursor_income.getString(0);
            String MainCart = cursor_income.getString(1);
            String Amount = cursor_income.getString(2);
            String Date = cursor_income.getString(3);
            String Time = cursor_income.getString(4);
            // Advancing here is fine because all five values are already read; the loop stops on
            // the row count, not on the cursor's position.
            cursor_income.moveToNext();

            coinData.setId(Id);
            coinData.setMainCart(MainCart);
            coinData.setAmount(Amount);
            coinData.setDate(Date);
            coinData.setTime(Time);
            incomeList.add(coinData);
        }
        // Closes the cursor and the database helper once the list is filled.
        cursor_income.close();
        database.close();
    }

    /**
     * True only when an active network reports itself both available and connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * Schedules a one-shot wake-up broadcast to AlertReceiver time_val milliseconds from now,
     * tagged with extra dailyoffer_id = 1; 3600000 fires an hour later. Request code 1 keeps it
     * apart from the other reminders. Calling again yields the same PendingIntent, so the earlier
     * alarm is replaced.
     */
    public  static void setDailyOffer(Activity activity,long time_val){
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("dailyoffer_id", 1);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 1, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Same pattern as setDailyOffer, with extra spin_id = 2 and request code 2.
     */
    public static void setAlarmSpin(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("spin_id", 2);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 2, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Same pattern, with extra quiz_id = 3 and request code 3.
     */
    public static void setAlarmQuiz(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("quiz_id", 3);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 3, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    /**
     * Same pattern, with extra game_id = 4 and request code 4.
     */
    public static void setAlarmGame(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("game_id", 4);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 4, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    /**
     * Same pattern, with extra luckyvideo_id = 5 and request code 5.
     */
    public static void setAlarmLuckyVideo(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("luckyvideo_id", 5);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 5, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    /**
     * Same pattern, with request code 6 and the extra key spelled inwitefriend_id with value 6,
     * which a reader must match exactly.
     */
    public static void setAlarmInvitefriend(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("inwitefriend_id", 6);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 6, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    /**
     * Same pattern, with extra luckyspin_id = 7 and request code 7.
     */
    public static void setAlarmLuckySpin(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("luckyspin_id", 7);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 7, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    /**
     * Same pattern, with extra scratch_id = 8 and request code 8.
     */
    public static void setAlarmScratch(Activity activity,long time_val) {
        long alarmStartTime = new GregorianCalendar().getTimeInMillis() + time_val;
        Intent i = new Intent(activity, AlertReceiver.class);
        i.putExtra("scratch_id", 8);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmStartTime, PendingIntent.getBroadcast(activity, 8, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
