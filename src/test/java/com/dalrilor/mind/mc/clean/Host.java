/*
 * Drives the app under Robolectric like a small system. open builds and sets up each activity the
 * app starts, and startService creates one controller per service class. run alternates idling the
 * main looper with follow, which picks up activities and services started since the last pass and
 * destroys finishing activities, until a pass changes nothing. activities keeps every controller
 * in start order, and front is the newest one neither finishing nor destroyed.
 */
package com.dalrilor.mind.mc.clean;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Plays Android's part for the app under Robolectric: starts what the app asks to start and runs its looper. */
public class Host {
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity as the home screen does and lets the app run. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent, 5);
    }

    /** Starts an activity with the given intent and lets the app run for the given seconds. */
    public Activity start(Intent intent, int seconds) {
        // If the intent names no activity of this app, nothing opens, and the result is the
        // previous front activity or null.
        open(intent);
        return run(seconds);
    }

    /** Runs the main looper second by second, starting the activities and services the app asks for. */
    public Activity run(int seconds) {
        // Example: with seconds 2 the looper idles at 0 s, 1 s and 2 s with two one-second
        // advances between, so posts delayed up to 2 s run.
        for (int i = 0; i <= seconds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // New activities can post more work from onCreate, so idle and follow repeat until a
            // pass starts and destroys nothing.
            while (follow()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No advance after the last idle, so simulated time ends exactly the given seconds
            // after the call.
            if (i < seconds) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        return front();
    }

    /** Taps the view with the given id name in the front activity and lets the app run. */
    public Activity tap(String idName, int seconds) {
        Activity front = front();
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        View view = front.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in " + front.getClass().getName());
        }
        view.performClick();
        return run(seconds);
    }

    public Activity front() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            // Finishing activities are passed over before follow destroys them, so a just-finished
            // screen is never the front.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private boolean follow() {
        boolean any = false;
        ShadowApplication shadowApp = shadowOf(app());
        Intent intent;
        // Drains every queued service start; each one reaches startService even if that class
        // already runs.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            startService(intent);
            any = true;
        }
        // A copy, because open appends to activities while this loop runs.
        List<ActivityController<? extends Activity>> started = new ArrayList<>(activities);
        for (ActivityController<? extends Activity> controller : started) {
            // Starts made through an activity are queued on that activity's shadow, apart from the
            // application's queue read below.
            while ((intent = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                open(intent);
                any = true;
            }
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            open(intent);
            any = true;
        }
        // Finishing activities go through pause, stop and destroy, so isDestroyed turns true and
        // front stops seeing them.
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                any = true;
            }
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> cls = (Class<? extends Activity>) resolve(intent, true);
        if (cls == null) {
            return;
        }
        // The previous front is only paused, not stopped.
        Activity front = front();
        if (front != null) {
            for (ActivityController<? extends Activity> controller : activities) {
                if (controller.get() == front) {
                    controller.pause();
                }
            }
        }
        // setup runs create, start, postCreate, resume and visible, so the new activity is drawn
        // and takes taps at once.
        activities.add(Robolectric.buildActivity(cls, intent).setup());
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> cls = (Class<? extends Service>) resolve(intent, false);
        if (cls == null) {
            return;
        }
        // Keyed by class name, so a second start of the same service reuses the instance created
        // first.
        ServiceController<? extends Service> controller = services.get(cls.getName());
        if (controller == null) {
            controller = Robolectric.buildService(cls, intent).create();
            services.put(cls.getName(), controller);
        }
        // The start id is the number of distinct services created so far, not a per-service count.
        controller.withIntent(intent).startCommand(0, services.size());
    }

    private Class<?> resolve(Intent intent, boolean activity) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // Implicit intents are resolved for activities only; an implicit service intent yields
            // null and is skipped.
            component = activity ? intent.resolveActivity(app().getPackageManager()) : null;
        }
        // Components of other packages are ignored, so intents to outside apps open nothing.
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Installs a package as the system would, with its label, uid and whether it is a system app. */
    public static void install(String pkg, String label, int uid, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.uid = uid;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        // Afterwards the package manager knows the package, so getApplicationInfo in code under
        // test returns this uid and system flag.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Draws the front activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window never laid out has size 0; then 480 by 800 is used, and the view is measured
        // and laid out at that size.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file needs a parent directory; it is created here if missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
