package stubs.launch;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric (no device here): it plays the system's role of
 * starting the activities an app asks for, delivering their results and running the main looper
 * while the app waits for the network. Used by {@link AppLauncher} and by the apps' tests.
 */
public class Screens {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each screen's caller: the one on top when it was started, which alone may get its result. */
    private final Map<Activity, Activity> callers = new HashMap<>();

    /** Starts the activity that the manifest names as the launcher of the app. */
    public Activity launch() throws ClassNotFoundException {
        // a device has an ANDROID_ID; Robolectric's settings start without one
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5d1e4a7c9b3f2086");
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(main.setClassName(RuntimeEnvironment.getApplication(), name));
    }

    /** Starts an activity as the system would for the intent. */
    public Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (!stack.isEmpty()) {
            callers.put(controller.get(), top());
            stack.get(stack.size() - 1).pause();
        }
        stack.add(controller);
        controller.setup();
        return controller.get();
    }

    /** The screen on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper for about the given time: starts each activity the app asks for,
     * closes finished ones and hands their results back, and lets the network answer.
     */
    public Activity run(long millis) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return top();
    }

    /** Runs the looper until the top screen is of the given class, or the time is up. */
    public <T extends Activity> T runUntil(Class<T> type, long millis) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(top()) && System.currentTimeMillis() < end) {
            run(50);
        }
        if (!type.isInstance(top())) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + top().getClass().getName());
        }
        return type.cast(top());
    }

    private void step() throws ClassNotFoundException {
        // the shadow hands out the newest first: start them oldest first, as the system does
        List<Intent> pending = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            pending.add(0, next);
        }
        boolean started = false;
        for (Intent next : pending) {
            if (next.getComponent() != null) {
                start(next);
                started = true;
            }
        }
        if (started) {
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> closed = stack.remove(i);
                Activity caller = callers.remove(activity);
                if (caller != null && !caller.isFinishing()) {
                    deliverResult(activity, caller);
                }
                if (i > 0 && i == stack.size()) {
                    stack.get(i - 1).resume();
                }
                closed.pause().stop().destroy();
            }
        }
    }

    /** Hands a closed screen's result to its caller, where that one asked for a result. */
    private static void deliverResult(Activity closed, Activity caller) {
        ShadowActivity shadow = shadowOf(closed);
        try {
            shadowOf(caller).receiveResult(closed.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without startActivityForResult: nothing to hand back
        }
    }

    /** The texts that the top screen shows, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        return new ArrayList<>(texts);
    }

    private static void collect(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first shown text view whose text, trimmed, is this one. */
    public static View find(View view, String text) {
        return find(view, text, true);
    }

    /** The first shown text view whose text is exactly this one. */
    public static View findExact(View view, String text) {
        return find(view, text, false);
    }

    private static View find(View view, String text, boolean trimmed) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = String.valueOf(((TextView) view).getText());
            if (text.equals(trimmed ? shown.trim() : shown)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, trimmed);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type, the view itself or one inside it. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the top screen into a PNG file. */
    public static void writePng(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
