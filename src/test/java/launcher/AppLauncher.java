/*
 * Starts the app the way a launcher does and reports what ends up on screen. It resolves the
 * package's MAIN/LAUNCHER activity, builds it with Robolectric, then advances the main looper in
 * small steps, opening every activity the app starts. This continues until the screen signature
 * plus WorkManager's running state stays unchanged for SETTLE_MS, or until TIMEOUT_MS passes. It
 * then prints the top activity, its toolbar title, container fragment, visible texts, any showing
 * dialog, the number of activities started and the state of background work, and saves a PNG of
 * the final screen. The static frame bitmap is redrawn each step and reallocated only when the
 * window size changes.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import dailybless.android.valsavel.com.templatefatos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import support.AppTestSupport;

/**
 * The start command (README): the host's part of starting the app from its launcher, as a device would.
 * Run with {@code mvn -B test -Dtest=launcher.AppLauncher}; prints what the user sees, saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * The loop ends once screen and work marker have stayed the same for more than 4 s.
     */
    private static final long SETTLE_MS = 4000;
    /**
     * Hard limit of 90 s; when it is reached, the printout describes whatever is on top at that
     * moment.
     */
    private static final long TIMEOUT_MS = 90000;
    private static Bitmap frame;

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        // Passing -Dlauncher.log=true sends Robolectric's log output to standard out.
        if (Boolean.getBoolean("launcher.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = AppTestSupport.app(); // the device's state and the process start (manifest providers)

        // Resolves the entry point as a launcher does: ACTION_MAIN with CATEGORY_LAUNCHER,
        // restricted to this package; the first match is used when several exist.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new AssertionError("the manifest declares no MAIN/LAUNCHER activity");
        // FLAG_ACTIVITY_NEW_TASK is what a start from outside an activity, such as a launcher,
        // carries.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        Activity top = open(launch, started);
        // The deadline and settle clock use wall time, while each step also moves the looper's
        // clock 50 ms forward.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        String seen = "";
        long stableSince = System.currentTimeMillis();
        // For example, if the last change is seen at 10000 ms of wall time, the loop breaks on the
        // first round after 14000 ms. A newly started activity resets the settle clock at once.
        while (System.currentTimeMillis() < end) {
            step(top);
            // Starts from any context are recorded on the application's shadow, so activities
            // started by the top activity are picked up here.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                top = open(next, started);
                stableSince = System.currentTimeMillis();
                continue;
            }
            // Appending "work" while any job is running keeps the loop from settling on an
            // unchanged screen while background work continues.
            String now = screen(top) + workRunning(app);
            if (!now.equals(seen)) {
                seen = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > SETTLE_MS) {
                break;
            }
        }

        System.out.println("==== What the user sees ====");
        System.out.println("Activity: " + top.getClass().getName());
        View titleView = top.findViewById(R.id.toolbar_title); // where the app shows its titles
        // Falls back to the activity title when the layout has no toolbar_title view or it is not
        // a TextView.
        CharSequence title = titleView instanceof TextView ? ((TextView) titleView).getText() : top.getTitle();
        System.out.println("Toolbar title: " + title);
        Fragment fragment = top instanceof FragmentActivity
                ? ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.container) : null;
        System.out.println("Fragment in container: " + (fragment == null ? "none" : fragment.getClass().getName()));
        System.out.println("Visible texts:");
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("  " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so it is printed only
        // while showing.
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("Dialog on top: " + dialogTexts);
        }
        System.out.println("Screenshot: " + screenshot(top.getWindow().getDecorView().getRootView()));
        System.out.println("Activities started: " + started.size());
        List<String> work = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.values())).get()) {
            // Only tags containing a dot are printed, cut to the text after the last dot plus the
            // state; for example, tag "a.b.SyncWorker" in RUNNING prints "SyncWorker RUNNING".
            for (String tag : info.getTags()) if (tag.contains(".")) work.add(tag.substring(tag.lastIndexOf('.') + 1) + " " + info.getState());
        }
        System.out.println("Background work: " + work);
    }

    private static Activity open(Intent intent, List<ActivityController<? extends Activity>> started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + type.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** One step of the device's time: main-looper tasks due within 50 ms, while background threads run, then a frame drawn. */
    private static void step(Activity top) throws InterruptedException {
        // idleFor runs the main-looper tasks due in the next 50 ms of looper time, and the 20 ms
        // sleep gives real background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
        View root = top.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Returns "work" while any job is RUNNING and "" otherwise; a failed or interrupted query also
     * counts as "". get() blocks until the query completes.
     */
    private static String workRunning(Application app) {
        try {
            return WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty() ? "" : "work";
        } catch (Exception e) {
            return "";
        }
    }

    /** What can change on the screen: texts, images with or without a picture, visibility. */
    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        signature(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * A hidden view adds nothing, so its subtree is skipped. A shown TextView of 100x20 with text
     * "Hi" adds "TextView100x20Hi", and each child is preceded by '(' so nesting changes alter the
     * string.
     */
    private static void signature(View view, StringBuilder out) {
        if (!view.isShown()) return;
        out.append(view.getClass().getSimpleName()).append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView) out.append(((TextView) view).getText());
        if (view instanceof ImageView) out.append(((ImageView) view).getDrawable() != null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) signature(group.getChildAt(i), out.append('('));
        }
    }

    private static void texts(View view, List<String> out) {
        // A view that is not shown, fully transparent or without any on-screen area prunes its
        // whole subtree.
        if (!view.isShown() || view.getAlpha() <= 0f || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and newlines become spaces so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static String screenshot(View root) throws Exception {
        // At least 1×1 because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // the build directory (target/): the parent of the folder this class was compiled into
        java.net.URL classes = ClassLoader.getSystemResource("launcher/");
        // When classes come from a directory such as target/test-classes/launcher/, two parents up
        // is target; otherwise a relative "target" is used.
        File dir = classes != null && "file".equals(classes.getProtocol())
                ? new File(classes.toURI()).getParentFile().getParentFile() : new File("target");
        File file = new File(dir, "app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
    }
}
