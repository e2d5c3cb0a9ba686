package com.dalvavo.crazy.drawing;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): starts the stand-in servers, then the app as Android does,
 * MyApplication and the launcher SplashActivity, and prints what the main screen it reaches shows. On a device the
 * platform knows the app's media; here Robolectric is told of the background music, as MainScreenTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static MediaPlayer player;

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.server();
    }

    @Test
    public void start() throws Exception {
        StandInServer server = AppHarness.server();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.drawing),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.await(100, () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        TextView name = main.findViewById(R.id.user_name);
        AppHarness.await(100, () -> MyApplication.isLogin() && name.getText().length() > 0);
        AppHarness.idle(600);
        System.out.println("Shown: " + main.getClass().getSimpleName() + ", nickname " + name.getText()
                + ", logged in " + MyApplication.isLogin() + ", events at the log server "
                + server.received("/logserver/xwlog/crazydrawgame").size() + ", music playing "
                + (player != null && player.isPlaying()));
    }
}
