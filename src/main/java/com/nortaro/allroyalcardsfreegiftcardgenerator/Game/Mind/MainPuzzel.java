/*
 * Runs a puzzle game bundled as an HTML page inside a WebView, with a banner ad chosen by flags
 * held in SplashActivity. On creation it checks connectivity. When online, it sets up the ad, the
 * web view, a long-press fullscreen toggle and the press-back-twice exit; when offline, it only
 * shows a blocking dialog that relaunches the activity once a connection exists. The fullscreen
 * choice lives in default shared preferences: it is read at creation and flipped by long presses.
 * Pause and resume each report live-user status to ConstantClass after a 500 ms delay.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.Locale;

public class MainPuzzel extends Activity {
    /**
     * Key in default shared preferences for the fullscreen flag; an absent key reads as true.
     */
    private static final String IS_FULLSCREEN_PREF = "is_fullscreen_pref2";

    /**
     * Milliseconds within which a second back press exits instead of showing the hint again.
     */
    private static final long mBackPressThreshold = 3500;
    /**
     * Minimum milliseconds between touch down and touch up for a press to toggle fullscreen.
     */
    private static final long mTouchThreshold = 2000;

    /**
     * Time of the last ACTION_DOWN on the web view, compared with the time of the following
     * ACTION_UP.
     */
    private long mLastTouch;
    /**
     * Time of the back press that last showed the hint; it starts at 0, so the first press always
     * shows the hint.
     */
    private long mLastBackPress;

    /**
     * Stays null when the device was offline at creation, which is why later methods check it.
     */
    private WebView mWebView;
    private Toast pressBackToast;

    private final static String MAIN_ACTIVITY_TAG = "Puzzel_MainActivity";

    private NativeAdLayout NativeBannerAdLayout;

    /** The folder under the app's assets that holds this screen's game page. */
    protected String gameFolder() {
        return "puzzel";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        // Applied before the content is set, so the first frame already matches the stored mode.
        applyFullScreen(isFullScreen());
        boolean isAutoRotate = false;

        try {
            // A value of 1 means auto-rotate is on; if the setting is missing, the value stays
            // false.
            isAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException settingNotFoundException) { }

        // The mask isolates the size class from the other bits packed into screenLayout.
        int screenLayout = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Let large screens follow the sensor when auto-rotate is on
        if ((screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                && isAutoRotate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        setContentView(R.layout.main_2048);

        new PrefData(this);

        if (ConstantClass.isConnected(this)) {

            // Called before the ID lists below are indexed with ConstantClass.FBNativeBannerRandom
            // and AdmobBannerRandom.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            /// native Ad Loader

            if (SplashActivity.AdTypeSplash.matches("1")) {
                if (SplashActivity.FBAdsStatusSplash.matches("0")) {
                    if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                        FacebookAdsHelper.LoadNativeBannerAd(MainPuzzel.this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                    }
                }

            } else if (SplashActivity.AdTypeSplash.matches("2")) {
                if (SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                        LinearLayout adContainer = findViewById(R.id.bannerId);
                        // The AdView is built in code, given its unit ID, then attached to the
                        // bannerId container before it is loaded.
                        AdView adView = new AdView(MainPuzzel.this);
                        adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                        adContainer.addView(adView);
                        AdmobAdsHelper.loadBanner(MainPuzzel.this, adView);
                    }

                }

            }


            /// loading webview
            mWebView = findViewById(R.id.mainWebView);
            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setRenderPriority(RenderPriority.HIGH);
            // Points web databases at the app's databases directory, the sibling of its files
            // directory.
            webSettings.setDatabasePath(getFilesDir().getParentFile().getPath() + "/databases");

            // On recreation, restoreState brings back the page saved by onSaveInstanceState
            // instead of restarting the game.
            if (savedInstanceState != null) {
                mWebView.restoreState(savedInstanceState);
            } else {
                final String languageCode = Locale.getDefault().getLanguage();
                // Passes the device language, so a German device loads index.html?lang=de.
                mWebView.loadUrl("file:///android_asset/" + gameFolder() + "/index.html?lang=" + languageCode);
            }

            // Adding short information about fullscreen mode
            Toast.makeText(getApplication(), R.string.toggle_fullscreen, Toast.LENGTH_SHORT).show();

            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    long millis = System.currentTimeMillis();
                    // Example: down at 1000 and up at 3500 gives 2500 > 2000, so the mode toggles;
                    // an up at 2500 does nothing. The flipped value is saved before it is applied,
                    // so the next creation starts in the same mode.
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(millis - mLastTouch) > mTouchThreshold) {
                        final boolean isFullScreen = !isFullScreen();
                        saveFullScreen(isFullScreen);
                        applyFullScreen(isFullScreen);
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mLastTouch = millis;
                    }

                    // Returning false leaves the event to the web view, so the game still receives
                    // every touch.
                    return false;
                }
            });

            // Built once here and reused by onBackPressed, so cancel there can hide the same
            // toast.
            pressBackToast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
        }
        else {

            // Offline path: none of the online setup runs, and mWebView and pressBackToast stay
            // unset.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(dialogView);
            // Not cancelable, so back presses and outside taps can't dismiss it; only a successful
            // retry closes it.
            dialog.setCancelable(false);

            Button retryButton = dialogView.findViewById(R.id.retryeButton);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConstantClass.isConnected(MainPuzzel.this)) {
                        dialog.dismiss();
                        // Starting getClass() restarts the actual subclass. finish then drops this
                        // offline instance so it isn't left on the back stack.
                        Intent intent = new Intent(MainPuzzel.this, MainPuzzel.this.getClass());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast toast = TastyToast.makeText(MainPuzzel.this,
                                "Check Your Internet Connection", Toast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
            });

            dialog.show();
        }



    }

    protected void onPause() {
        super.onPause();
        // Reports the user as not live 500 ms after the pause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName,ConstantClass.LiveUser,false);
            }
        },500);

    }

    protected void onResume() {
        super.onResume();
        final String languageCode = Locale.getDefault().getLanguage();
        // The web view only exists when the device was online at creation. The page is loaded
        // here only if onCreate neither loaded nor restored one.
        if (mWebView != null && mWebView.getUrl() == null) {
            mWebView.loadUrl("file:///android_asset/" + gameFolder() + "/index.html?lang=" + languageCode);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reports the user as live again 500 ms after resuming.
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName,ConstantClass.LiveUser,true);
            }
        },500);

    }

    /**
     * Writes the web view's state into the bundle that onCreate later hands to restoreState.
     */
    protected void onSaveInstanceState(Bundle outState) {
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    private void saveFullScreen(final boolean isFullScreen) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        final Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(IS_FULLSCREEN_PREF, isFullScreen);
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // isFullScreen sees it immediately.
        preferencesEditor.apply();
    }

    private boolean isFullScreen() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Full screen is default
        return preferences.getBoolean(IS_FULLSCREEN_PREF, true);
    }

    /**
     * FLAG_FULLSCREEN hides the status bar; clearing it brings the bar back.
     */
    private void applyFullScreen(final boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        final long millis = System.currentTimeMillis();
        // Example: a first press at 10000 against 0 shows both toasts and records 10000; a press
        // at 12000 is 2000 ≤ 3500, so the hint is cancelled and the activity closes. A press at
        // 14500 would instead be 4500 > 3500 and start a new window.
        if (Math.abs(millis - mLastBackPress) > mBackPressThreshold) {
            pressBackToast.show();
            mLastBackPress = millis;
            Toast.makeText(this, "Back Press Again", Toast.LENGTH_SHORT).show();
        } else {
            pressBackToast.cancel();
            super.onBackPressed();
        }
    }
}
