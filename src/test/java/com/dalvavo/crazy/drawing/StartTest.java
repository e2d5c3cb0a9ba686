/*
 * Checks the app's start under Robolectric, with AppHarness's servers running for the whole class.
 * The application Robolectric creates registers a user and stores the uuid and token in its
 * preferences. It also reports to the analytics stub, which logs under the "AppLog" tag, and the
 * test reads those log lines. A start event must reach the log server path. The splash screen
 * hands over to MainActivity either after its wait or when the ad's skip control is tapped.
 */
package com.dalvavo.crazy.drawing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, as Android starts it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.server();
    }

    @Test
    public void firstLaunchMakesTheUserAndLogsIn_aLaterLaunchKeepsTheUser() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("record_config_setting", 0);
        // The token is stored once login has answered; after that, the uuid and token in the
        // preferences must match MyApplication's static fields.
        AppHarness.await(() -> !sp.getString("access_token_key", "").isEmpty());
        String uuid = sp.getString("uuid_key", "");
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, MyApplication.uuid);
        assertEquals(sp.getString("access_token_key", ""), MyApplication.accessToken);
        assertTrue(MyApplication.isLogin());
        // The first launch's register event reaches an analytics SDK set up with the stored uuid.
        List<String> appLog = ShadowLog.getLogsForTag("AppLog").stream().map(l -> l.msg)
                .collect(Collectors.toList());
        // The AppLog stub logs setHeaderInfo's map, here one uuid entry. It logs
        // GameReportHelper.onEventRegister("wechat", true) as "register method=wechat success=true
        // app=" followed by the app id given to AppLog.init.
        assertTrue(appLog.toString(), appLog.contains("setHeaderInfo {uuid=" + uuid + "}"));
        assertTrue(appLog.toString(), appLog.contains("register method=wechat success=true app=YOUR_RANGERS_APPID"));
        // Each of the four folders must exist under external storage as
        // CrazyDrawing/<name>/<uuid>.
        for (String dir : new String[]{"LocalCover", "NetworkCover", "UnCatchExpLog", "VideoInfo"}) {
            File userDir = new File(Environment.getExternalStorageDirectory(), "CrazyDrawing/" + dir + "/" + uuid);
            assertTrue(userDir.getPath(), userDir.isDirectory());
        }

        // With the static uuid cleared, onCreate must read the stored uuid back rather than make a
        // new one.
        MyApplication.uuid = null;
        app.onCreate();
        assertEquals(uuid, MyApplication.uuid);
        assertEquals(uuid, sp.getString("uuid_key", ""));
    }

    @Test
    public void startEventReachesTheLogServerWithTheCommonFields() throws Exception {
        String uuid = MyApplication.uuid;
        JSONObject[] event = new JSONObject[1];
        // Each check scans every body the log server has received and keeps a PlayerStartGame
        // event for this uuid; the one-slot array lets the lambda hand it out.
        AppHarness.await(() -> {
            for (String body : AppHarness.server().received("/logserver/xwlog/crazydrawgame")) {
                JSONObject json = new JSONObject(body);
                if ("PlayerStartGame".equals(json.getString("gameEvent")) && uuid.equals(json.optString("uid"))) {
                    event[0] = json;
                }
            }
            return event[0] != null;
        });
        // Fixed fields must match exactly; the device, time and network fields need only be
        // non-empty.
        assertEquals("疯狂画画", event[0].getString("gameName"));
        assertEquals("com.dalvavo.crazy.drawing.xw", event[0].getString("packageName"));
        assertEquals("1.1", event[0].getString("gameVersion"));
        assertEquals("android", event[0].getString("os"));
        for (String field : new String[]{"brand", "model", "osVersion", "cpuType", "gameEventTime", "network"}) {
            assertFalse(field, event[0].getString(field).isEmpty());
        }
    }

    @Test
    public void splashEndsInMainScreenWithItsButtons() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After idling 3500, the splash must have started MainActivity and be finishing.
        AppHarness.idle(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity, built from that intent, must show its four buttons.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.start_game_btn, R.id.my_paintings, R.id.ranking_btn, R.id.music_btn}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void skippingTheSplashAdOpensTheMainScreenAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling with 0 runs the tasks already posted, such as the ad load the ad stub posts to
        // the main looper, so the ad view is in its container.
        AppHarness.idle(0);
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.splash_ad_cont)).getChildAt(0);
        // Nothing has started before the tap; tapping the ad's second child, the skip control,
        // must start MainActivity and finish the splash with no idling.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ad.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
