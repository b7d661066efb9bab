/*
 * The test seeds a user with one post, then launches the app from its splash screen. It waits for
 * the main screen and checks that the post's title is among the texts it shows.
 */
package com.dalnovex.greendog;

import com.dalnovex.greendog.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.launch.Screens;

import static org.junit.Assert.assertTrue;

/** The splash leads to the main screen, whose home feed shows the stand-in's posts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void splashLeadsToTheMainScreenWithTheFeed() throws Exception {
        // The user and post must exist before launch, because the home feed asks for posts as soon
        // as the main screen opens.
        String uid = TestServer.get().addUser("13900000001", "123456", "绿狗车主");
        TestServer.get().addPost(uid, "周末洗车打蜡", "新车第一次打蜡");

        Screens screens = new Screens();
        screens.launch();
        MainActivity main = screens.runUntil(MainActivity.class, 10000);
        // This extra run after the main screen appears gives the feed's request time to answer and
        // its list to fill before the texts are read.
        screens.run(2000);

        assertTrue(Screens.visibleTexts(main).toString(), Screens.visibleTexts(main).contains("周末洗车打蜡"));
    }
}
