package vip.tetao.coupons;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import smo.edian.libs.base.util.PermissionUtils;
import vip.tetao.coupons.stub.BackendStub;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.splash.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as Android and a device user do it: the backend stand-in on a free
 * port with the app pointed at it, the launcher activity created, its permission request answered,
 * the looper run, and the activities the app starts created in turn.
 */
public final class AppHost {

    /**
     * Created once per JVM by setUp and shared by every test class that runs after it, so its
     * request log and state carry over between tests. Tests compare counts taken before and after
     * an action rather than absolute counts.
     */
    public static BackendStub backend;

    /** Robolectric's own TabHost shadow keeps tabs in a list of its own; the device's TabHost runs instead. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** See {@link RealTabHost}. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private AppHost() {
    }

    /** Before the Application is created: SoLoader's test mode, and the stand-in as the API root. */
    public static void setUp() {
        // Has to run before Robolectric creates the App, which it does after @BeforeClass for each
        // test.
        SoLoader.setInTestMode();
        if (backend == null) {
            try {
                // Port 0 lets the OS choose a free port. Every later setUp reuses this server and
                // its port.
                backend = BackendStub.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The API root and the Alibc host keep baseUrl's trailing slash. The other hosts drop it
        // because the app appends paths that start with "/", as the tests' expected URLs show.
        System.setProperty("tetao.baseUrl", backend.baseUrl());
        // the outside hosts the code fetches from are this machine's stand-in too
        System.setProperty("tetao.mtopHost", backend.baseUrl().replaceAll("/$", ""));
        System.setProperty("tetao.alibcHost", backend.baseUrl());
        System.setProperty("tetao.pddHost", backend.baseUrl().replaceAll("/$", ""));
        System.setProperty("tetao.h5Host", backend.baseUrl().replaceAll("/$", ""));
    }

    /**
     * The JVM host has no native memory chunks: Fresco starts again on buffer memory, once the
     * Application exists and before the first screen, so images decode and show.
     */
    public static void images() {
        Application app = RuntimeEnvironment.getApplication();
        // Shut down first so that the buffer-memory config replaces the one the App started with.
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /** Runs the main looper, letting real network threads work, until the condition holds. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long millis) {
        // The looper is drained before each check, and the condition is checked at least once even
        // when millis is 0. A null result counts as false. With a condition of false, this is a
        // real-time pause that keeps the looper running.
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                // Wall time for network and database threads. The looper's clock does not move
                // here.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the looper's clock run on, for the app's own delays (countdowns, animations). */
    public static void idleFor(long millis) {
        // Advances the paused looper's clock and runs the messages that fall due. No wall time
        // passes, so work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Creates and shows the activity for an intent the app started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component; an implicit intent fails here. The cast is
            // unchecked, so a mismatch with T shows up as a ClassCastException at the caller.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity intent the app started, waiting for it. */
    public static Intent nextStarted(long millis) {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent from the started list, so each intent is
        // returned only once. The result is null after the timeout.
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        return found[0];
    }

    /** The send intent of a share the app started: itself, or inside the system chooser when no app of its target is installed. */
    public static Intent sent(Intent share) {
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        return send != null ? send : share;
    }

    /** The user grants what the activity asked for, and Android reports the result. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every entry reads as
        // granted. The app-level grant above keeps later permission checks in agreement with this.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Starts the app from its launcher to the main screen; screenshots go to target/screens when a name is given. */
    public static MainViewActivity start(boolean screenshots) {
        images();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // the permission tip: the user taps its button, then allows the system request
        waitFor(() -> splash.getSupportFragmentManager().getFragments().size() > 0, 5000);
        // Assumes the tip is the first fragment. If none appeared within 5 s, get(0) throws.
        View ok = splash.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lib_permissions_tip_ok);
        ok.performClick();
        grantRequestedPermissions(splash);
        waitFor(() -> PermissionUtils.hasPermissions(splash, android.Manifest.permission.READ_PHONE_STATE), 1000);
        if (screenshots) {
            screenshot(splash, "1-splash");
        }
        // Moves looper time past the splash's own timed wait before the next activity is looked
        // for.
        idleFor(6000);
        Intent main = nextStarted(10000);
        // launch takes the class from the intent, so the splash must have started MainViewActivity
        // here or the assignment fails.
        MainViewActivity activity = launch(main);
        // what the start left on the started list (the permission request) is done with
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    /** Every view of the given type under root, in layout order. */
    public static <T extends View> java.util.List<T> find(View root, Class<T> type) {
        // Depth first, with the root ahead of its children.
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws the activity's window into target/screens/NAME.png once its images have arrived and faded in. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // One second of real time with the looper running, for images still on the network.
        waitFor(() -> false, 1000);
        // createBitmap rejects a zero width or height, which a window that has not been laid out
        // has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // the first draw starts Fresco's fade-in
        root.draw(new Canvas(bitmap));
        idleFor(500);
        // Cleared to transparent so the second draw does not blend over the first frame.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
