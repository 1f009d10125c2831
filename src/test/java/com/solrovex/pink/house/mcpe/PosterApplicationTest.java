/*
 * Tests what PosterApplication does at start. It derives AppConfig's URLs from the poster.baseUrl
 * system property. After a short delay it restores premium state from recorded purchases into the
 * preferences. Once consent allows ads, it loads an app-open ad and shows it when the app returns
 * to the foreground. Purchases recorded by one test are cleared after it, so each restore starts
 * from none.
 */
package com.solrovex.pink.house.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.PlayStoreStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import consent.ConsentManager;
import helper.ActivityHelper;
import poster.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PosterApplicationTest {
    /**
     * Base URL handed to the application through a system property; every URL in AppConfig is
     * checked as this base plus a fixed path.
     */
    private static final String BASE = "http://127.0.0.1:8123/";

    /**
     * Runs before Robolectric creates the application for the first test, so PosterApplication can
     * read the property when it starts.
     */
    @BeforeClass
    public static void pointAtThisMachine() {
        System.setProperty("poster.baseUrl", BASE);
    }

    /**
     * Clears recorded purchases so the next test's restore starts with none.
     */
    @After
    public void forgetPurchases() {
        PlayStoreStandIn.clear();
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due in
     * that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startDerivesUrlsAndRestoreFindsNoPurchase() {
        PosterApplication app = (PosterApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, PosterApplication.getInstance());
        assertEquals(BASE + "NGMPoster/", AppConfig.apiUrl);
        assertEquals(BASE + "NGMPoster/upload/font/", AppConfig.fontUrl);
        assertEquals(BASE + "NGMPoster/art-api/", AppConfig.artApiUrl);

        // The premium flag and plan are written after the application has started. The restore
        // that runs during the two idle seconds must overwrite them: premium false and the plan
        // empty, because no purchase is recorded.
        ActivityHelper prefs = new ActivityHelper(app);
        prefs.putBoolean(AppConfig.PREMIUM_KEY, true);
        prefs.putString(AppConfig.PLAN_KEY, "week_base_plan");
        idle(2);

        assertFalse(AppConfig.isPremium);
        assertFalse(prefs.getBoolean(AppConfig.PREMIUM_KEY, true));
        assertEquals("", prefs.getPreference(AppConfig.PLAN_KEY));
    }

    @Test
    public void restoreFindsRecordedPurchase() {
        // Recorded before idling, so the delayed restore query finds the purchase, saves its plan,
        // sets isPremium and shows the restore toast.
        PlayStoreStandIn.recordPurchase("3_month_usable_plan");
        idle(2);

        ActivityHelper prefs = new ActivityHelper((PosterApplication) RuntimeEnvironment.getApplication());
        assertTrue(AppConfig.isPremium);
        assertEquals("3_month_usable_plan", prefs.getPreference(AppConfig.PLAN_KEY));
        assertEquals("Premium Restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appOpenAdLoadsAfterConsentAndShowsOnNextStart() {
        // The system starts lifecycle-process's provider before any activity; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Needs a started activity, because the consent request and the ad work from one.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        idle(1);
        // The error callback is empty; the assert right after shows whether consent allows ads.
        ConsentManager.getInstance(controller.get()).requestConsentInfo(controller.get(), error -> { });
        idle(1);
        assertTrue(ConsentManager.getInstance(controller.get()).canRequestAds());

        // Two rounds of background and foreground, with two seconds in the background each time,
        // give the ad time to load on one return and to be shown on a later one.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            idle(2);
            controller.restart().resume();
            idle(1);
        }
        // ProcessLifecycleOwner outlives the test: leave the process stopped for the next application.
        controller.pause().stop().destroy();
        idle(1);

        // The ad being shown is detected only through the "Will show ad." message logged under the
        // AppOpenAdManager tag.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .anyMatch(log -> log.msg.equals("Will show ad.")));
    }
}
