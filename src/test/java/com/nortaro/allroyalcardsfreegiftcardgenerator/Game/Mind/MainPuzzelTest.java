package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.g2048.Main2048;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainPuzzelTest {

    private static int liveUsers() {
        TestApp.idle(1);
        String[] value = new String[1];
        ConstantClass.mDatabase.child(ConstantClass.UserParentChildName).child(ConstantClass.LiveUser)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        TestApp.idle(1);
        return Integer.parseInt(value[0]);
    }

    @Test
    public void eachWebGameLoadsItsOwnAssetPage() throws Exception {
        TestApp.start();
        Object[][] screens = {{MainPuzzel.class, "puzzel"}, {Main2048.class, "2048"}, {MainMind.class, "mind"},
                {MainMemory.class, "memory"}, {MainTap.class, "tap"}, {MainSnakio.class, "snakio"}};
        for (Object[] screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            WebView webView = activity.findViewById(R.id.mainWebView);
            assertEquals("file:///android_asset/" + screen[1] + "/index.html?lang=" + Locale.getDefault().getLanguage(),
                    shadowOf(webView).getLastLoadedUrl());
            try (InputStream page = activity.getAssets().open(screen[1] + "/index.html")) {
                assertTrue(page.read() != -1);
            }
        }
    }

    @Test
    public void resumingAGameCountsALiveUser() {
        TestApp.start();
        int before = liveUsers();
        Robolectric.buildActivity(MainTap.class).setup();
        assertEquals(before + 1, liveUsers());
    }
}
