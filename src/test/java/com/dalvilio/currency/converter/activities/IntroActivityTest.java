/*
 * Robolectric tests for the intro flow. The launcher intent must open IntroActivity, the skip
 * button pages through three slides, and the last slide's button stores the intro flag and opens
 * MainActivity. A later launch then goes straight on to MainActivity. A second test checks that
 * btnUserType stores the admin flag and shows a toast. Each test starts with empty preferences, so
 * flags set in one test do not carry into the other.
 */
package com.dalvilio.currency.converter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves the app's real launcher intent, so the test also checks that the manifest's
     * launcher activity is IntroActivity.
     */
    private IntroActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
    }

    @Test
    public void slidesLeadToTheConverterOnce() {
        IntroActivity intro = launch();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        View skip = intro.findViewById(R.id.btnSkip);
        View admin = intro.findViewById(R.id.btnUserType);
        assertEquals(3, pager.getAdapter().getCount());

        // Two skips from page 0 reach page 2, the last page; idling the looper lets page-change
        // listeners run before the checks.
        skip.performClick();
        skip.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // On the last slide, skip and the admin button are hidden, and the indicator marks only
        // the third page.
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.GONE, admin.getVisibility());
        ViewGroup marks = intro.findViewById(R.id.tooltip_indicator);
        assertEquals(3, marks.getChildCount());
        assertTrue(marks.getChildAt(2).isSelected());
        assertFalse(marks.getChildAt(0).isSelected());

        intro.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(new SharedPrefs(context).getAppIntro());

        // With the flag saved, a new launch finishes immediately and starts MainActivity.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminButtonStoresTheFlag() {
        IntroActivity intro = launch();
        // Starts false because each test has fresh preferences.
        assertFalse(new SharedPrefs(context).isUserTypeAdmin());
        intro.findViewById(R.id.btnUserType).performClick();
        assertTrue(new SharedPrefs(context).isUserTypeAdmin());
        assertEquals("Now you are admin of this app", ShadowToast.getTextOfLatestToast());
    }
}
