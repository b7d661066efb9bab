/*
 * Robolectric test that saves a logged-in user with one question on the shared test server,
 * launches the app and checks that the main frame shows that question's title.
 */
package com.dalnovex.charelsyoo.stupideddog;

import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.launch.Screens;

import static org.junit.Assert.assertTrue;

/** The start shows the main frame, whose question feed shows the stand-in's questions. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void savedUserStartsOnTheMainFrameWithTheFeed() throws Exception {
        // This call starts the shared server and sets its address properties, so it must come
        // before launch.
        long uid = TestServer.saveUser("13900000001", "老司机");
        TestServer.get().addQuestion(uid, "冬天胎压多少合适", "北方冬天早上胎压报警", new byte[]{1, 2, 3});

        Screens screens = new Screens();
        screens.launch();
        MainFrameActivity main = screens.runUntil(MainFrameActivity.class, 10000);
        // Extra run time lets the feed load after the main frame appears.
        screens.run(2000);

        assertTrue(Screens.visibleTexts(main).contains("冬天胎压多少合适"));
    }
}
