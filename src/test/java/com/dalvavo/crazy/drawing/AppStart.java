package com.dalvavo.crazy.drawing;

import android.widget.TextView;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): starts the stand-in servers, then the app as Android does,
 * MyApplication and the launcher SplashActivity, and prints what the main screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.server();
    }

    @Test
    public void start() throws Exception {
        StandInServer server = AppHarness.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.await(100, () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        TextView name = main.findViewById(R.id.user_name);
        AppHarness.await(100, () -> MyApplication.isLogin() && name.getText().length() > 0);
        System.out.println("Shown: " + main.getClass().getSimpleName() + ", nickname " + name.getText()
                + ", logged in " + MyApplication.isLogin() + ", events at the log server "
                + server.received("/logserver/xwlog/crazydrawgame").size());
    }
}
