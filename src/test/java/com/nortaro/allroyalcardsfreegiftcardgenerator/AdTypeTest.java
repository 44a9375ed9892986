/*
 * Robolectric tests of how the ad type string, "1" or "2", is chosen, read back from the PrefData
 * preferences and SplashActivity's static fields. The first test back-dates the saved date so that
 * the next splash start counts as a new day of use. The second test sets the static limits and
 * counters by hand and calls ConstantClass.CountAdsClick once per simulated click.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Which ad network the screens use: rotated by day at the splash and by click in ConstantClass. */
@RunWith(RobolectricTestRunner.class)
public class AdTypeTest {

    @Test
    public void splashTakesTheServerTypeThenSwitchesEveryDelayDayDays() {
        // Mode 0 is MODE_PRIVATE; the assertions read the values the splash writes into this file.
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences(PrefData.PREF_NAME, 0);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String today = format.format(new Date());
        TestApp.start();
        // A first start stores the type "1", today's date and a day count of 1.
        assertEquals("1", pref.getString(PrefData.AdsType, null));
        assertEquals(today, pref.getString("date", null));
        assertEquals(1, pref.getInt(PrefData.DayCal, 0));

        // The seed's DelayDay is 2: the second day of use switches the type.
        pref.edit().putString("date", format.format(new Date(System.currentTimeMillis() - 86400000L))).commit();
        // The date committed one day (86400000 ms) earlier counts as a new day. The count goes
        // from 1 to 2 and reaches DelayDay, the type flips from "1" to "2", and the date is reset
        // to today.
        TestApp.start();
        assertEquals("2", pref.getString(PrefData.AdsType, null));
        assertEquals(2, pref.getInt(PrefData.DayCal, 0));
        assertEquals(today, pref.getString("date", null));

        // Another start on the same day changes nothing.
        TestApp.start();
        assertEquals("2", SplashActivity.AdTypeSplash);
        assertEquals(2, pref.getInt(PrefData.DayCal, 0));
    }

    @Test
    public void clicksSwitchTheTypeEveryAdsChangeClickOrByShowWindows() {
        SplashActivity splash = TestApp.start();
        SplashActivity.AdsChangeClickSplash = 3;
        FacebookAdsHelper.countValue = 0;
        // With a switch every 3 clicks and the counter starting at 0, clicks one and two keep "1".
        // The third flips the type to "2" and saves it, and three more clicks flip it back.
        ConstantClass.CountAdsClick(splash);
        ConstantClass.CountAdsClick(splash);
        assertEquals("1", SplashActivity.AdTypeSplash);
        ConstantClass.CountAdsClick(splash);
        assertEquals("2", SplashActivity.AdTypeSplash);
        assertEquals("2", PrefData.pref.getString(PrefData.AdsType, null));
        for (int i = 0; i < 3; i++) {
            ConstantClass.CountAdsClick(splash);
        }
        assertEquals("1", SplashActivity.AdTypeSplash);

        // Rotation off: Facebook while its show window is open, then AdMob during its own.
        SplashActivity.AdsChangeClickSplash = 0;
        SplashActivity.FBAdsShowClickSplash = 2;
        SplashActivity.AdmobAdsShowClickSplash = 2;
        SplashActivity.CountFBAdsClick = 0;
        SplashActivity.CountAdmobAdsClick = 1;
        // With rotation off, the show counters pick the type. An FB count of 0 with an AdMob count
        // of 1 gives "2", and raising the FB count to 1 gives "1".
        ConstantClass.CountAdsClick(splash);
        assertEquals("2", SplashActivity.AdTypeSplash);
        SplashActivity.CountFBAdsClick = 1;
        ConstantClass.CountAdsClick(splash);
        assertEquals("1", SplashActivity.AdTypeSplash);

        // Without both show limits only the click counter moves.
        SplashActivity.AdmobAdsShowClickSplash = 0;
        int clicks = FacebookAdsHelper.countValue;
        ConstantClass.CountAdsClick(splash);
        assertEquals(clicks + 1, FacebookAdsHelper.countValue);
        assertEquals("1", SplashActivity.AdTypeSplash);
        SplashActivity.CountFBAdsClick = 1;
    }
}
