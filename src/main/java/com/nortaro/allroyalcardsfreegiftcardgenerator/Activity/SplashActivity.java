/*
 * Shows a blinking splash while it reads a Firebase configuration node, saves that configuration
 * through PrefData, copies it into public static fields and ID lists that other screens read, and
 * then opens the next screen after a delay. Without a connection it shows a dialog whose refresh
 * button retries the load and whose other button opens the data roaming settings. The ad type is
 * either taken straight from the server or rotated locally once per calendar day, using a date and
 * a day counter kept in preferences. The live-user state is reported through ConstantClass on
 * resume and on pause.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.MyApplication;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {

    /**
     * Public statics that other screens read. They stay null until a snapshot with a non-empty
     * AdsType arrives, and are then reloaded from preferences, so each holds its preference
     * default when the key was never written.
     */
    public static String AdmobAdsStatusSplash, AdmobInstAdsStatus, AdmobAdsBannerStatus,
           AdmobAdsNativeStatus, AdmobAdsVideoStatus, FBAdsBannerStatus, FBInstAdsStatus,
            FBAdsStatusSplash, FBAdsNativeBannerStatus, FBAdsNativeStatus, FBAdsVideoStatus,
            AdTypeSplash;
    /**
     * Numeric settings, read from preferences with per-key defaults after each commit. They keep
     * their Java default of 0 until the first usable snapshot.
     */
    public static int DelayDayCountSplash, DelayClickCountSplash, AdsChangeClickSplash,
            AdmobAdsDelayClickSplash, FBAdsDelayClickSplash, AdmobAdsShowClickSplash, FBAdsShowClickSplash;
    /**
     * Each ID list is public and static, so its contents outlive this activity and are replaced
     * wholesale on every snapshot.
     */
    public static ArrayList<String> AdmobInstIDList = new ArrayList<>();
    public static ArrayList<String> AdmobBannerIDList = new ArrayList<>();
    public static ArrayList<String> AdmobNativeIDList = new ArrayList<>();
    public static ArrayList<String> AdmobVideoIDList = new ArrayList<>();
    public static ArrayList<String> FBInstIDList = new ArrayList<>();
    public static ArrayList<String> FBBannerIDList = new ArrayList<>();
    public static ArrayList<String> FBNativeBannerIDList = new ArrayList<>();
    public static ArrayList<String> FBNativeIDList = new ArrayList<>();
    public static ArrayList<String> FBVideoIDList = new ArrayList<>();

    public static int CountFBAdsClick = 1;
    public static int CountAdmobAdsClick = 1;

    MyApplication myApplication;

    /**
     * URLdatabaseReference stays null while no load has started, as on an offline start where
     * refresh was never pressed with a connection.
     */
    private DatabaseReference databaseReference, URLdatabaseReference;
    private ValueEventListener URLValueEventListener;
    /**
     * Day counter loaded from the "DayCal" preference, default 1, and increased by one for each
     * later calendar day seen.
     */
    private int DayInterval;
    /**
     * Both start as the current time, so they still hold a value when parsing fails and the catch
     * blocks only print the stack trace.
     */
    Date OldDate = new Date();
    Date TodayDate = new Date();
    String NewAdsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Hides the status bar for the splash.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        myApplication = MyApplication.getmInstance();
        // Constructed before any load starts; the listener then uses PrefData.pref and
        // PrefData.editor as static fields.
        new PrefData(this);

        //Initialize

        CardView LogoImageview=findViewById(R.id.logoImageview);
        TextView AppNameTextView=findViewById(R.id.appNameTextview);

        Animation blinkAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        LogoImageview.startAnimation(blinkAnimation);

        // Only a connected start loads at once; otherwise the load waits for a successful refresh
        // in the dialog.
        if (ConstantClass.isConnected(SplashActivity.this)) {
            getURL();
        } else {
            Dialog dialog = new Dialog(SplashActivity.this);
            dialog.setContentView(R.layout.nointernet_dilog_item);
            // Touching outside does not close the dialog, but Back still cancels it and so reaches
            // the cancel listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling ends the activity, so the app is not left on a splash that will
                    // never load.
                    finish();
                }
            });

            Button btnRefresh = dialog.findViewById(R.id.RefreshButton);
            Button btnOpendata = dialog.findViewById(R.id.OpenDataButton);
            dialog.show();

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConstantClass.isConnected(SplashActivity.this)) {

                        // getURL loads the configuration into the static ad fields, then opens the
                        // login screen.
                        getURL();
                        // The dialog closes as soon as the load starts; the load itself completes
                        // asynchronously in the listener.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(SplashActivity.this, "Check Network", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnOpendata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // NEW_TASK lets the system settings screen open in its own task so the user
                    // can enable data and return to retry.
                    Intent roaming = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    roaming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(roaming);

                }
            });
        }
    }

    public void getURL() {
        databaseReference = FirebaseDatabase.getInstance("https://app-database.example").getReference();
        // All configuration lives under the "URL" child; addValueEventListener delivers the
        // current data once and then again on every change.
        URLdatabaseReference = databaseReference.child("URL");
        URLValueEventListener = URLdatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot DS) {

                // Every value is read as a String; a missing child yields null.
                String AdsType = DS.child("AdsType").getValue(String.class);
                String AdmobAdsStatusSplash = DS.child("AdmobAdsStatus").getValue(String.class);
                String AdmobInstAdsStatusSplash = DS.child("AdmobInterstitialStatus").getValue(String.class);
                String AdmobBannerAdsStatusSplash = DS.child("AdmobBannerStatus").getValue(String.class);
                String AdmobNativeAdsStatusSplash = DS.child("AdmobNativeStatus").getValue(String.class);
                String AdmobVideoAdsStatusSplash = DS.child("AdmobVideoStatus").getValue(String.class);

                String FBAdsStatusSplash = DS.child("FBAdsStatus").getValue(String.class);
                String FBInstAdsStatusSplash = DS.child("FBInterstitialStatus").getValue(String.class);
                String FBBannerAdsStatusSplash = DS.child("FBBannerStatus").getValue(String.class);
                String FBNativeAdsStatusSplash = DS.child("FBNativeStatus").getValue(String.class);
                String FBNativeBannerAdsStatusSplash = DS.child("FBNativeBannerStatus").getValue(String.class);
                String FBVideoAdsStatusSplash = DS.child("FBVideoStatus").getValue(String.class);

                // Counts are stored on the server as strings and parsed here; a missing or
                // non-numeric value makes parseInt throw NumberFormatException inside the
                // callback.
                int DelayDay = Integer.parseInt(DS.child("DelayDay").getValue(String.class));
                int DelayClick = Integer.parseInt(DS.child("DelayClick").getValue(String.class));
                int AdsChangeClick = Integer.parseInt(DS.child("AdsChangeClick").getValue(String.class));
                int AdmobAdsDelayClick = Integer.parseInt(DS.child("AdmobAdsDelayClick").getValue(String.class));
                int FBAdsDelayClick = Integer.parseInt(DS.child("FBAdsDelayClick").getValue(String.class));
                int AdmobAdsShowClick = Integer.parseInt(DS.child("AdmobAdsShowClick").getValue(String.class));
                int FBAdsShowClick = Integer.parseInt(DS.child("FBAdsShowClick").getValue(String.class));

                // Day precision only: today is formatted and later parsed back, which drops the
                // time of day, so date comparisons are by calendar day.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date actualDate = new Date();
                String today = formatter.format(actualDate);
                // "Date" is the sentinel default meaning no date has ever been stored, which marks
                // the first run of the day rotation.
                String StoredDate = PrefData.pref.getString("date", "Date");

                // An empty AdsType skips all saving and never calls StartHandler, so the splash
                // stays until a later snapshot carries a value.
                if(!AdsType.isEmpty()){

                    // The listener stays registered until the splash is destroyed and fires again
                    // on every change under "URL", so each list is cleared before refilling to avoid
                    // duplicate IDs.
                    AdmobInstIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("AdmobInterstitialAds").getChildren()) {
                        AdmobInstIDList.add(dataSnapshot.getValue(String.class));
                    }
                    AdmobBannerIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("AdmobBannerAds").getChildren()) {
                        AdmobBannerIDList.add(dataSnapshot.getValue(String.class));
                    }
                    AdmobNativeIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("AdmobNativeAds").getChildren()) {
                        AdmobNativeIDList.add(dataSnapshot.getValue(String.class));
                    }
                    FBInstIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("FBInterstitialAds").getChildren()) {
                        FBInstIDList.add(dataSnapshot.getValue(String.class));
                    }
                    FBBannerIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("FBBannerAds").getChildren()) {
                        FBBannerIDList.add(dataSnapshot.getValue(String.class));
                    }
                    FBNativeBannerIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("FBNativeBannerAds").getChildren()) {
                        FBNativeBannerIDList.add(dataSnapshot.getValue(String.class));
                    }
                    FBNativeIDList.clear();
                    for (DataSnapshot dataSnapshot : DS.child("FBNativeAds").getChildren()) {
                        FBNativeIDList.add(dataSnapshot.getValue(String.class));
                    }

                    // With rotation on and a date already stored, the server's AdsType is
                    // otherwise not saved, so this lets a server value of "0" replace the stored
                    // type.
                    if(AdsType.matches("0") && !StoredDate.matches("Date") && AdsChangeClick == 0){
                        PrefData.editor.putString(PrefData.AdsType,AdsType);
                    }

                    // All writes are batched in the editor and committed together below.
                    PrefData.editor.putString(PrefData.AdmobAdsStatus,AdmobAdsStatusSplash);
                    PrefData.editor.putString(PrefData.AdmobInstStatus,AdmobInstAdsStatusSplash);
                    PrefData.editor.putString(PrefData.AdmobBannerStatus,AdmobBannerAdsStatusSplash);
                    PrefData.editor.putString(PrefData.AdmobNativeStatus,AdmobNativeAdsStatusSplash);
                    PrefData.editor.putString(PrefData.AdmobVideoStatus,AdmobVideoAdsStatusSplash);

                    PrefData.editor.putString(PrefData.FBAdsStatus,FBAdsStatusSplash);
                    PrefData.editor.putString(PrefData.FBInstStatus,FBInstAdsStatusSplash);
                    PrefData.editor.putString(PrefData.FBBannerStatus,FBBannerAdsStatusSplash);
                    PrefData.editor.putString(PrefData.FBNativeStatus,FBNativeAdsStatusSplash);
                    PrefData.editor.putString(PrefData.FBNativeBannerStatus,FBNativeBannerAdsStatusSplash);
                    PrefData.editor.putString(PrefData.FBVideoStatus,FBVideoAdsStatusSplash);

                    PrefData.editor.putInt(PrefData.AdmobAdsShowClick,AdmobAdsShowClick);
                    PrefData.editor.putInt(PrefData.FBAdsShowClick,FBAdsShowClick);
                    PrefData.editor.putInt(PrefData.AdmobAdsDelayClick,AdmobAdsDelayClick);
                    PrefData.editor.putInt(PrefData.FBAdsDelayClick,FBAdsDelayClick);
                    PrefData.editor.putInt(PrefData.AdsChangeClick,AdsChangeClick);

                    PrefData.editor.putInt(PrefData.DelayDay,DelayDay);
                    PrefData.editor.putInt(PrefData.DelayClick,DelayClick);

                    // commit is synchronous, so the reads that follow see the values just written.
                    PrefData.editor.commit();

                    // The class prefix is needed because the locals AdmobAdsStatusSplash and
                    // FBAdsStatusSplash declared above shadow the static fields of the same names.
                    SplashActivity.AdmobAdsStatusSplash  = PrefData.pref.getString("AdmobAdsStatus", "0");
                    AdmobInstAdsStatus  = PrefData.pref.getString("AdmobInstStatus", "0");
                    AdmobAdsBannerStatus  = PrefData.pref.getString("AdmobBannerStatus", "0");
                    AdmobAdsNativeStatus  = PrefData.pref.getString("AdmobNativeStatus", "0");
                    AdmobAdsVideoStatus = PrefData.pref.getString("AdmobVideoStatus", "0");

                    SplashActivity.FBAdsStatusSplash  = PrefData.pref.getString("FBAdsStatus", "0");
                    FBInstAdsStatus  = PrefData.pref.getString("FBInstStatus", "0");
                    FBAdsBannerStatus  = PrefData.pref.getString("FBBannerStatus", "0");
                    FBAdsNativeStatus  = PrefData.pref.getString("FBNativeStatus", "0");
                    FBAdsNativeBannerStatus =  PrefData.pref.getString("FBNativeBannerStatus", "0");
                    FBAdsVideoStatus =  PrefData.pref.getString("FBVideoStatus", "0");

                    AdTypeSplash  =  PrefData.pref.getString("AdsType", "1");

                    DelayDayCountSplash  =  PrefData.pref.getInt("DelayDay", 1);
                    DelayClickCountSplash  =  PrefData.pref.getInt("DelayClick", 0);
                    AdsChangeClickSplash  =  PrefData.pref.getInt("AdsChangeClick", 1);
                    AdmobAdsDelayClickSplash =  PrefData.pref.getInt("AdmobAdsDelayClick", 5);
                    FBAdsDelayClickSplash =  PrefData.pref.getInt("FBAdsDelayClick", 1);
                    DayInterval = PrefData.pref.getInt("DayCal",1);
                    AdmobAdsShowClickSplash  =  PrefData.pref.getInt("AdmobAdsShowClick",0);
                    FBAdsShowClickSplash =  PrefData.pref.getInt("FBAdsShowClick",0);

                    // Day-based switching between the two ad networks
                    if(AdsChangeClickSplash == 0){
                        // First run of the rotation: adopt the server type, store today and start
                        // the day counter at 1.
                        if(StoredDate.matches("Date")){
                            PrefData.editor.putString(PrefData.AdsType,AdsType);
                            PrefData.editor.putString("date",today);
                            PrefData.editor.putInt(PrefData.DayCal,1);
                            PrefData.editor.commit();

                            AdTypeSplash  =  PrefData.pref.getString("AdsType", "1");

                            String OldDateString = PrefData.pref.getString("date", "Date");

                            try {
                                // Both strings are the same day here, so the two dates end up
                                // equal.
                                OldDate = formatter.parse(OldDateString);
                                TodayDate = formatter.parse(today);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }else {
                            try {
                                // StoredDate is a date saved by an earlier run in the same
                                // "dd-MM-yyyy" form.
                                OldDate = formatter.parse(StoredDate);
                                TodayDate = formatter.parse(today);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // True only on a later calendar day than the stored one; a second
                            // launch on the same day falls through to the branches below.
                            if (TodayDate.after(OldDate)){

                                // Example: with DayCal stored as 2 and DelayDay 3, DayInterval
                                // becomes 3 and 3 % 3 == 0, so the type swaps; on the next day 4 %
                                // 3 is 1 and only the date and counter are saved.
                                DayInterval= DayInterval + 1;
                                // DelayDay 0 turns rotation off; the check also keeps the modulo
                                // below from dividing by zero, which would throw
                                // ArithmeticException.
                                if(DelayDayCountSplash != 0) {
                                    if (DayInterval % DelayDayCountSplash == 0) {

                                        // Rotation only swaps between "1" and "2", taking the
                                        // stored type as the starting point rather than the server
                                        // value.
                                        if (AdTypeSplash.matches("1")) {
                                            NewAdsType = "2";
                                        } else if (AdTypeSplash.matches("2")) {
                                            NewAdsType = "1";
                                        }

                                        // The date is saved as today so the same day is not
                                        // counted twice.
                                        PrefData.editor.putString("date", today);
                                        PrefData.editor.putString(PrefData.AdsType, NewAdsType);
                                        PrefData.editor.putInt(PrefData.DayCal, DayInterval);
                                        PrefData.editor.commit();

                                    } else {
                                        // Not a switching day: advance the counter and date but
                                        // keep the current type.
                                        PrefData.editor.putString("date", today);
                                        PrefData.editor.putInt(PrefData.DayCal, DayInterval);
                                        PrefData.editor.commit();
                                    }
                                }else {
                                    // With rotation off, the server type is adopted on each new
                                    // day while the counter still advances.
                                    PrefData.editor.putString(PrefData.AdsType,AdsType);
                                    PrefData.editor.putString("date",today);
                                    PrefData.editor.putInt(PrefData.DayCal, DayInterval);
                                    PrefData.editor.commit();
                                }

                            }else if (DelayDayCountSplash == 0){
                                // Same day with rotation off: the server type still applies
                                // immediately.
                                PrefData.editor.putString(PrefData.AdsType,AdsType);
                                PrefData.editor.putString("date",today);
                                PrefData.editor.commit();

                                AdTypeSplash  =  PrefData.pref.getString("AdsType", "1");
                            }else {
                                // Same day with rotation on: the stored type is kept and only the
                                // date is refreshed.
                                PrefData.editor.putString("date",today);
                                PrefData.editor.commit();

                                AdTypeSplash  =  PrefData.pref.getString("AdsType", "1");
                            }
                        }
                    }else {
                        // A nonzero AdsChangeClick bypasses the day rotation entirely, so the
                        // server type always wins.
                        PrefData.editor.putString(PrefData.AdsType,AdsType);
                        PrefData.editor.commit();

                        AdTypeSplash  =  PrefData.pref.getString("AdsType", "1");
                    }

                    // Runs for each usable snapshot, so a configuration change while the splash is
                    // still showing schedules another navigation.
                    StartHandler();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    /**
     * Opens LoginActivity after 3 seconds and finishes the splash, so Back does not return here. A
     * screen of this app that opened the splash for the configuration is opened instead.
     */
    public void StartHandler() {
        // Handler() with no argument binds to the current thread's looper, here the main thread,
        // so the runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A "next" extra holds a class name resolved against this app's package; without
                // it the default target is used.
                String next = getIntent().getStringExtra("next");
                Intent intent = next != null ? new Intent().setClassName(SplashActivity.this, next)
                        : new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the user live one second after the splash becomes visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The true flag reports the user as active under the names held in ConstantClass.
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, true);
            }
        },1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reports the user as no longer live half a second after the splash is paused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The config listener would otherwise outlive the splash and open the login again on
        // the next change. An offline start that was never retried has none.
        if (URLdatabaseReference != null) {
            // Removes the stored listener so configuration changes no longer reach this finished
            // activity.
            URLdatabaseReference.removeEventListener(URLValueEventListener);
        }
    }
}
