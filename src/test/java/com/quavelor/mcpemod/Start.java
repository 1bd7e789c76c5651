/*
 * Helpers shared by the other tests, plus one runnable method. launch repeats a real start: it
 * resolves the manifest's launch intent, runs that activity, then builds the activity it started,
 * with that same intent. texts walks a view tree collecting visible text. start renders Map2 on a
 * fixed screen with native graphics and writes a PNG for viewing.
 */
package com.quavelor.mcpemod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in Robolectric, prints Map2's texts and saves target/map2.png. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** Launches the manifest's LAUNCHER activity and then the activity that it starts, Map2. */
    @SuppressWarnings("unchecked")
    static ActivityController<Map2> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // The launcher only queues its next activity, so that activity is built here from the
        // intent it sent; the cast assumes it is Map2.
        intent = shadowOf(launcher).getNextStartedActivity();
        return (ActivityController<Map2>) Robolectric.buildActivity(activityClass(intent), intent).setup();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded by reflection, so any activity named in an intent
        // can be built.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The texts of the shown TextViews (buttons included) under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden TextView is skipped. A hidden group is still walked, but its children fail
        // isShown through their parent and add nothing.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        Map2 map2 = launch().get();
        // Three simulated seconds let delayed work, such as the first-open dialog and ad loads,
        // run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View window = map2.getWindow().getDecorView();
        texts(window).forEach(System.out::println);
        // The bitmap takes the decor view's laid-out size; the config's 360x640 dp screen at xhdpi
        // is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // target/ is relative to the working directory, so the file lands wherever the test runner
        // was started.
        try (FileOutputStream out = new FileOutputStream("target/map2.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/map2.png");
    }
}
