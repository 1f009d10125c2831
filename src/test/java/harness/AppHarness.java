/*
 * Shared helpers for the Robolectric tests and the start command. startServer runs PosterApiServer
 * once on a loopback port and puts its address in the poster.baseUrl system property, which must
 * happen before the app starts. The other methods launch activities from recorded intents, read
 * the window, and drive the paused main looper. idleUntil is the common wait: openHome and its
 * callers use it to advance the looper until a condition on the app's static state holds, with a
 * real-time deadline.
 */
package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.PosterApiServer;
import app.ui2.PosterHomeFragment;

/**
 * Plays the system's part for tests and the start command: runs the API stand-in on this machine,
 * starts the activities the app asks for, idles the main looper while network and disk work on
 * other threads, and reads or draws what the screen shows.
 */
public final class AppHarness {
    /**
     * Held for the whole JVM, so test classes share one server and one port; nothing here stops
     * it.
     */
    private static PosterApiServer server;

    private AppHarness() {
    }

    /** Starts the API stand-in once and points the app's base-address setting at it. */
    public static synchronized void startServer() throws IOException {
        // The null check under synchronized keeps a second call from starting another server and
        // overwriting the address property.
        if (server == null) {
            server = new PosterApiServer(Paths.get("stubs/apiserver/data"));
            System.setProperty("poster.baseUrl", server.start(0));
        }
    }

    /** The system starts lifecycle-process's provider before any activity; Robolectric does not. */
    public static void startProcessLifecycle() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock, so delayed posts
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the awaited work runs on real
        // background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass moves the looper clock 50 ms, which also runs delayed posts, then sleeps
            // 20 ms of real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the dashboard and waits until its home shows the category rows. As on a device, the
     * public folders (DCIM) lie under the external storage that FileProvider's external root names.
     */
    public static DashBoardActivity openHome() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Cleared first because the field is static and may still hold a recycler from an earlier
        // activity, which would end the wait at once.
        PosterHomeFragment.posterRecycler = null;
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        idleUntil("the home rows", () -> PosterHomeFragment.posterRecycler != null
                && PosterHomeFragment.posterRecycler.getAdapter() != null);
        return dashBoard;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        // getNextStartedActivity removes the intent from the recorded list, so a second call for
        // the same start finds nothing and fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            // The intent must name its component; an implicit intent has none, so getComponent()
            // gives null here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when any ancestor is hidden, and returning here skips the whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so blank labels and empty fields add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png (native graphics only). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under the working directory's
        // target/screenshots, which is created if needed.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
