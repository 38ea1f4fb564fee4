/*
 * Drives the app under Robolectric from its launch intent. open builds an activity, idles the main
 * looper and hands the activity to show. show prints the visible texts and renders the decor view
 * to a PNG. start loops: it runs any service the app has started and opens any activity the
 * current one has started. The loop ends only after a run of rounds that opens no new screen, and
 * then the last activity is shown once more under the name settled.
 */
package com.ixtavio.android.children;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (README: "Start the app"): the Application and the launcher activity
 * the manifest names, the services the app starts, and each activity it opens, until it settles. Prints
 * the texts of each screen and saves a PNG of it under target/screens/. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager returns the intent for the manifest's launcher activity, and open
        // resolves the class from its component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        int screens = 1;
        // Sixty rounds of 250 ms make about 15 seconds of waiting, restarted each time a new
        // screen opens.
        for (int round = 0; round < 60; round++) {
            Thread.sleep(250);
            // Idling the main looper lets work posted from background threads run before the loop
            // looks for started services or activities.
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Class<?> type = Class.forName(service.getComponent().getClassName());
                // IntentService subclasses run their work through handleIntent; other services get
                // a startCommand with flags 0 and start id 1.
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<IntentService>) type, service).create().handleIntent();
                } else {
                    Robolectric.buildService((Class<Service>) type, service).create().startCommand(0, 1);
                }
                // A service round skips the activity check, so queued services are drained before
                // the next screen opens, while rounds keep counting.
                continue;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // At most six screens including the launcher are opened; later activities are left in
            // the queue, and the loop runs out its rounds.
            if (next != null && screens < 6) {
                current = open(next);
                screens++;
                // Set to 0, then incremented by the loop to 1, so the new screen gets 59 more
                // rounds.
                round = 0;
            }
        }
        show(current, "settled");
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume to visible before the screen is
        // dumped.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, type.getSimpleName());
        return activity;
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // Before the first layout the decor view can have zero size, so 480 by 800 is used;
        // otherwise the current size is kept exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the directory cannot be made, the FileOutputStream
        // below throws.
        dir.mkdirs();
        // The name is the activity's simple class name or settled, so a screen class opened twice
        // overwrites its earlier PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so only texts that
        // can be seen are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
