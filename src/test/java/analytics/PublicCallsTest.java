/*
 * Exercises public helpers directly on a plain Robolectric Application, with no app-specific
 * startup. The analytics test hands AnalyticsConnectorImpl an in-test Subscriber that records each
 * subscription. It then publishes data-collection changes by calling the recorded handler itself,
 * and reads what was recorded back through the MeasurementClient api. The other tests build ad
 * flags and requests, run an AdViewResumer against resume actions that succeed and that throw, and
 * check interpolation arithmetic. They also build custom views from attribute sets made in code
 * and drive them with setters, clicks and touches.
 */
package analytics;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.SwitchIconView;
import com.solrovex.pink.house.mcpe.colorpicker.LineColorPicker;
import com.solrovex.pink.house.mcpe.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import ads.*;
import animation.AnimationUtils;
import app.styleables.ToolType;
import app.ui.Easing;
import config.AdSettings;
import measurement.MeasurementApi;

/** The public calls that no screen uses yet; they need no PosterApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void analyticsConnectorDropsBadEventsAndKeepsOneListenerPerOrigin() {
        // Initializing the default FirebaseApp a second time throws, so an existing one is reused.
        FirebaseApp app = FirebaseApp.getApps(context).isEmpty() ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("poster").build()) : FirebaseApp.getInstance();
        List<Class<?>> subscribed = new ArrayList<>();
        List<EventHandler> handlers = new ArrayList<>();
        // Keeps the type and handler of every subscription; handlers.get(0) is later called
        // directly to publish an event.
        Subscriber bus = new Subscriber() {
            public <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
                subscribed.add(type);
                handlers.add(handler);
            }

            public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
                // The overload without an executor runs handlers inline on the calling thread.
                subscribe(type, Runnable::run, handler);
            }

            public <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
                handlers.remove(handler);
            }
        };
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, context, bus);
        // A second getInstance call returns the same connector and, as the next line shows, does
        // not subscribe again.
        assertSame(connector, AnalyticsConnectorImpl.getInstance(app, context, bus));
        assertEquals(List.of(DataCollectionDefaultChange.class), subscribed);

        List<String> heard = new ArrayList<>();
        assertNotNull(connector.registerListener("fiam", (name, params) -> heard.add(name)));
        // Only the first fiam listener gets a handle; the later ones, including those for fcm and
        // app, get null, and their fail() bodies prove they are never called.
        assertNull(connector.registerListener("fiam", (name, params) -> fail()));
        assertNull(connector.registerListener("fcm", (name, params) -> fail()));
        assertNull(connector.registerListener("app", (name, params) -> fail()));

        connector.logEvent("fcm", "poster_saved", null);
        connector.logEvent("app", "poster_saved", null);
        connector.logEvent("fcm", "first_open", null);
        connector.logEvent("fiam", "impression", null);
        // The fiam listener hears the fcm event but not the app event, the first_open event or the
        // event logged under its own origin fiam.
        assertEquals(List.of("poster_saved"), heard);
        // The assertions read the same MeasurementApi the connector wrote to, reached here through
        // MeasurementClient.getInstance.
        MeasurementApi api = MeasurementClient.getInstance(context, null, null, null, null).getMeasurementApi();
        // Events from the app origin and the first_open event are never recorded; kept events are
        // stored as origin:name.
        assertEquals(List.of("fcm:poster_saved", "fiam:impression"), api.getEvents());

        connector.setUserProperty("fcm", "plan", "week");
        connector.setUserProperty("app", "size", "a4");
        connector.setUserProperty("fcm", "user_id", "7");
        // Only the fcm plan property survives; the app origin and the user_id name are both
        // dropped.
        assertEquals(Map.of("plan", "week"), api.getUserProperties());

        // The app's data-collection default, published on the bus, stops and resumes recording.
        handlers.get(0).handle(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(false)));
        connector.logEvent("fcm", "poster_shared", null);
        connector.setUserProperty("fcm", "plan", "year");
        // While collection is off, neither the event nor the new plan value is recorded, so the
        // count stays 2 and plan stays week.
        assertEquals(2, api.getEvents().size());
        assertEquals(Map.of("plan", "week"), api.getUserProperties());
        handlers.get(0).handle(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(true)));
        connector.logEvent("fcm", "poster_shared", null);
        // The event lands at index 2, so nothing logged while collection was off was queued for
        // later.
        assertEquals("fcm:poster_shared", api.getEvents().get(2));
    }

    @Test
    public void adHelpersCopyFlagsBuildRequestsAndReportResumeFailures() {
        AdSettings settings = new AdSettings();
        settings.testMode = true;
        // AdFlags copies testMode when it is built, so clearing it on settings afterwards leaves
        // the flag set.
        AdFlags flags = new AdFlags(settings);
        settings.testMode = false;
        assertTrue(flags.testMode() && flags.adsEnabled() && !flags.debugMode());

        AdRequest banner = AdRequestHelper.create(320, 50, "banner");
        assertEquals(320, AdRequestHelper.getWidth(banner));
        assertEquals(50, AdRequestHelper.getHeight(banner));
        // A request built by create with a name starts closed.
        assertTrue(AdRequestHelper.isClosed(banner));
        AdRequest enabled = AdRequestHelper.createEnabled(320, 50);
        // createEnabled gives a request that is paused but not active, and createVisible gives one
        // that is still closed.
        assertTrue(AdRequestHelper.isPaused(enabled) && !AdRequestHelper.isActive(enabled));
        assertTrue(AdRequestHelper.isClosed(AdRequestHelper.createVisible(320, 50)));

        // A one-element array lets the lambda count resume calls.
        int[] resumed = {0};
        new AdViewResumer(new AdContainerView(context, () -> resumed[0]++)).run();
        assertEquals(1, resumed[0]);
        // The exception thrown by this resume action does not escape run; it is logged under the
        // AdsCrashReporter tag instead.
        new AdViewResumer(new AdContainerView(context, () -> {
            throw new IllegalStateException("not loaded");
        })).run();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("AdsCrashReporter");
        assertEquals(1, reports.size());
        // The report uses the call name as its message and keeps the thrown exception.
        assertEquals("BaseAdView.resume", reports.get(0).msg);
        assertEquals("not loaded", reports.get(0).throwable.getMessage());
    }

    @Test
    public void animationUtilsAndEasing() {
        // lerp does not clamp: 10 + 1.5 × (20 − 10) = 25.
        assertEquals(25f, AnimationUtils.lerp(10, 20, 1.5f), 0f);
        // The fraction is (3 − 2) / (4 − 2) = 0.5 of the way from 0 to 100, giving 50.
        assertEquals(50f, AnimationUtils.lerpClamped(0, 100, 2, 4, 3), 0f);
        // With equal bounds 2 and 2 there is no range to divide by, and the result is the end
        // value 100.
        assertEquals(100f, AnimationUtils.lerpClamped(0, 100, 2, 2, 3), 0f);
        // 0 + 0.5 × 5 = 2.5, which rounds up to 3.
        assertEquals(3, AnimationUtils.lerpInt(0, 5, 0.5f));
        // At the midpoint ease-in lags below a straight line and ease-out runs ahead of it, while
        // ease-in-out crosses at 0.5.
        assertTrue(AnimationUtils.easeInInterpolator.getInterpolation(0.5f) < 0.4f);
        assertTrue(AnimationUtils.easeOutInterpolator.getInterpolation(0.5f) > 0.6f);
        assertEquals(0.5f, AnimationUtils.easeInOutInterpolator.getInterpolation(0.5f), 0.01f);
        assertEquals(1f, AnimationUtils.easeInInterpolator.getInterpolation(1f), 0.001f);

        assertSame(Easing.linear, Easing.fromId(1));
        // Only known ids map to an Easing; id 2 throws.
        assertThrows(IllegalArgumentException.class, () -> Easing.fromId(2));
        // 0.015625 equals 0.5 to the sixth power.
        assertEquals(0.015625f, Easing.fromId(0).interpolateIn(0.5f), 1e-6f);
        assertEquals(0.508f, Easing.accelerate.getSpeed(0.5f), 0.001f);
        assertEquals(1f, Easing.linear.getSpeed(0.5f), 0f);
    }

    @Test
    public void viewsReadTheirAttributesAndReportPicks() {
        AttributeSet vertical = Robolectric.buildAttributeSet().addAttribute(R.attr.orientation, "vertical").build();
        // The orientation attribute is read from the attribute set passed to the constructor.
        LineColorPicker picker = new LineColorPicker(context, vertical);
        picker.setColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});
        List<Integer> picked = new ArrayList<>();
        picker.setOnColorChangedListener(picked::add);
        // Of these three setters only one reports a pick: YELLOW, which is not in the palette, is
        // never passed on, and GREEN reaches the listener once.
        picker.setSelectedColor(Color.YELLOW);
        picker.setSelectedColorPosition(1);
        picker.setSelectedColor(Color.GREEN);
        picker.layout(0, 0, 30, 300);
        // Laid out 300 px tall and vertical, the three colors take 100 px each, so a touch at y
        // 250 falls on the third, BLUE.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 250, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 250, 0));
        assertEquals(List.of(Color.GREEN, Color.BLUE), picked);

        BottomToolView tools = new BottomToolView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.highlightColor, "#ff00ff00").build());
        List<ToolType> before = new ArrayList<>();
        tools.setDesignToolViewListener(new BottomToolView.DesignToolListener() {
            public void textControll() { }
            public void imageControll() { }
            public void effectControll() { }
            // Records the current tool as the callback fires, which shows it is still NONE before
            // the click changes it.
            public void stickerControll() { before.add(tools.getCurrentTool()); }
            public void backgroundControll() { }
        });
        IconToolView art = tools.findViewById(R.id.itemArt);
        art.performClick();
        art.performClick();
        // Two clicks on the art item call stickerControll only once.
        assertEquals(List.of(ToolType.NONE), before);
        assertEquals(ToolType.ART, tools.getCurrentTool());
        // The selected item's background takes the highlightColor attribute; resetTool sets it
        // back to transparent.
        assertEquals(Color.GREEN, ((ColorDrawable) art.getBackground()).getColor());
        tools.resetTool();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) art.getBackground()).getColor());
        assertEquals("Art", art.getTitleItem());

        FloatSeekBar seekBar = new FloatSeekBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minValue, "2").addAttribute(R.attr.maxValue, "4").build());
        seekBar.setMax(100);
        seekBar.setValue(3.5);
        // Values map linearly from 2..4 onto 0..100: (3.5 − 2) / (4 − 2) × 100 = 75, and getValue
        // maps that back to 3.5.
        assertEquals(75, seekBar.getProgress());
        assertEquals(3.5, seekBar.getValue(), 1e-6);

        // The regular and bold text views get distinct Typeface objects.
        assertNotSame(new CustomeTextView(context, null).getTypeface(), new CustomeTextViewBold(context, null).getTypeface());
        SwitchIconView icon = new SwitchIconView(context, null);
        icon.setChecked(false, false);
        assertFalse(icon.isChecked);
        // An unchecked icon is drawn at alpha 127, about half of 255.
        assertEquals(127, icon.getImageAlpha());
    }
}
