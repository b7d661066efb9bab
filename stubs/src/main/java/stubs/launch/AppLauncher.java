package stubs.launch;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.greendog.GreendogServer;
import stubs.server.stupideddog.StupideddogServer;

/**
 * The host's start of an app (not a test): starts the app's server stand-in, launches the app's
 * launcher activity from its manifest under Robolectric with the manifest's Application, runs the
 * main looper until the main screen shows, prints the screen's visible texts and writes a PNG.
 * usage (from the app module's test class path): AppLauncher greendog|stupideddog [png path]
 */
public class AppLauncher {

    /** The phone and password of the account the stupideddog start logs in with. */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";

    public static void main(String[] args) throws Exception {
        String app = args[0];
        System.setProperty("launch.app", app);
        System.setProperty("launch.png", args.length > 1 ? args[1] : app + "-start.png");
        if (app.equals("stupideddog")) {
            StupideddogServer server = StupideddogServer.start(0);
            server.addUser(PHONE, PASSWORD, "笨狗车主");
            System.setProperty("stupideddog.server", server.baseUrl());
            System.setProperty("stupideddog.pictures", server.baseUrl());
        } else {
            GreendogServer server = GreendogServer.start(0);
            System.setProperty("greendog.server", server.baseUrl());
            System.setProperty("greendog.pictures", server.pictureUrl());
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public static class Start {
        @Test
        public void start() throws Exception {
            boolean stupideddog = System.getProperty("launch.app").equals("stupideddog");
            String main = stupideddog ? "com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity"
                    : "com.dalnovex.greendog.activity.MainActivity";
            Screens screens = new Screens();
            screens.launch();
            screens.run(500);
            if (stupideddog && screens.top().getClass().getSimpleName().equals("LoginActivity")) {
                Activity login = screens.top();
                ((TextView) find(login, "act_login_account_et")).setText(PHONE);
                ((TextView) find(login, "act_login_password_et")).setText(PASSWORD);
                find(login, "act_login_button").performClick();
            }
            screens.runUntil(Class.forName(main).asSubclass(Activity.class), 20000);
            screens.run(3000);
            for (String text : Screens.visibleTexts(screens.top())) {
                System.out.println(text);
            }
            Screens.writePng(screens.top(), System.getProperty("launch.png"));
            System.out.println("screen written to " + System.getProperty("launch.png"));
        }

        private static View find(Activity activity, String idName) {
            return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        }
    }
}
