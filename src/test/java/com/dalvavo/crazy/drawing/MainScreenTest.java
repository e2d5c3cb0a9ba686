/*
 * Robolectric tests of MainActivity and the screens it opens. They cover nickname fetching and
 * storage, background music and its saved switch, permission results, the agreement dialog and web
 * page, and the start, paintings and ranking buttons. Results are read back from the app's
 * record_config_setting preferences. Network failures are produced by changing the
 * crazydrawing.host system property the app reads its server address from. Each change is undone
 * in finally, so later tests reach the shared server again.
 */
package com.dalvavo.crazy.drawing;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.MyPaintingsActivity;
import com.dalvavo.crazy.drawing.activity.PaletteActivity;
import com.dalvavo.crazy.drawing.activity.WebViewActivity;
import com.dalvavo.crazy.drawing.customview.ProtocolDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Toast text the app shows when no nickname could be obtained.
     */
    private static final String NICK_FAIL = "获取随机昵称失败";
    /**
     * Toast text expected when storage or phone-state permission is refused for good.
     */
    private static final String DENIED = "获取存储或设备信息权限失败，请在设置中手动授予相关权限！";
    /**
     * Set by the create listener, so each test reaches the player its activity made.
     */
    private MediaPlayer player;

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.server();
    }

    /** Robolectric's MediaPlayer.create(context, resid) plays "android.resource://<package>/<resid>". */
    @Before
    public void music() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Robolectric's player can only prepare a source it has media info for; here that is a
        // 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.drawing),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name matches the keys the app writes, such as nick_name_key.
        return RuntimeEnvironment.getApplication().getSharedPreferences("record_config_setting", 0);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String host() {
        return System.getProperty("crazydrawing.host");
    }

    /**
     * The resource id the music button's current drawable was created from, comparable with
     * R.drawable ids.
     */
    private static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.music_btn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A saved token marks the end of login.
     */
    private static void loggedIn() throws Exception {
        AppHarness.await(50, () -> !prefs().getString("access_token_key", "").isEmpty());
    }

    @Test
    public void nicknameIsFetchedStoredAndRefreshed() throws Exception {
        MainActivity main = main();
        TextView name = main.findViewById(R.id.user_name);
        AppHarness.await(50, () -> name.getText().length() > 0);
        assertEquals(prefs().getString("nick_name_key", ""), name.getText().toString());

        // Requests recorded for "/" before the refresh; the refresh must add exactly one.
        int asked = AppHarness.server().received("/").size();
        // Clearing the label first lets the wait below see the new answer rather than the old
        // name.
        name.setText("");
        main.findViewById(R.id.refresh_nick_name).performClick();
        AppHarness.await(50, () -> name.getText().length() > 0);
        assertEquals(asked + 1, AppHarness.server().received("/").size());
        assertEquals(prefs().getString("nick_name_key", ""), name.getText().toString());

        String host = host();
        // Nothing normally listens on loopback port 1, so the refresh fails. The shown and saved
        // nickname must stay as they were.
        System.setProperty("crazydrawing.host", "http://127.0.0.1:1");
        try {
            main.findViewById(R.id.refresh_nick_name).performClick();
            AppHarness.await(50, () -> NICK_FAIL.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("crazydrawing.host", host);
        }
        assertEquals(prefs().getString("nick_name_key", ""), name.getText().toString());
    }

    @Test
    public void storedNicknameIsShownOnLaterStartWithoutAskingTheService() throws Exception {
        // A saved nickname followed by a rerun of the application's onCreate, so startup treats it
        // as a later start.
        prefs().edit().putString("nick_name_key", "测试昵称").commit();
        RuntimeEnvironment.getApplication().onCreate();
        int asked = AppHarness.server().received("/").size();
        MainActivity main = main();
        // A real pause plus 500 ms of looper time gives any request time to go out, which makes
        // the unchanged count meaningful.
        Thread.sleep(300);
        AppHarness.idle(500);
        assertEquals("测试昵称", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals(asked, AppHarness.server().received("/").size());
    }

    @Test
    public void nicknameAnswerWithoutNicknameIsAFailure() throws Exception {
        // A one-off server on a free port that answers everything with ret 200 and an empty
        // nickname. The app must treat this as a failure, show the toast and save nothing.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            byte[] out = "{\"ret\":200,\"data\":{\"nickname\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        empty.start();
        String host = host();
        System.setProperty("crazydrawing.host", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            MainActivity main = main();
            AppHarness.await(50, () -> NICK_FAIL.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
            assertFalse(prefs().contains("nick_name_key"));
        } finally {
            System.setProperty("crazydrawing.host", host);
            empty.stop(0);
        }
    }

    @Test
    public void musicIsOnByDefaultAndTheButtonSwitchesIt() throws Exception {
        MainActivity main = main();
        // Lets the player's preparation and start run on the looper.
        AppHarness.idle(500);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.open_music, icon(main));

        // Each click flips playback, the icon and the saved switch. The getBoolean defaults are
        // the opposite of the expected value, so a missing key fails the check.
        main.findViewById(R.id.music_btn).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.close_music, icon(main));
        assertFalse(prefs().getBoolean("music_switch_Key", true));

        main.findViewById(R.id.music_btn).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.open_music, icon(main));
        assertTrue(prefs().getBoolean("music_switch_Key", false));
    }

    @Test
    public void musicSwitchedOffStaysOffOnTheNextStart() throws Exception {
        // With the switch saved as off, the activity must neither start playback nor show the open
        // icon.
        prefs().edit().putBoolean("music_switch_Key", false).commit();
        MainActivity main = main();
        AppHarness.idle(500);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.close_music, icon(main));
    }

    @Test
    public void grantedPermissionsInitialiseAppLogWithTheUuid() {
        // Storage and phone state are granted but location is not; the activity's permission check
        // sees these grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        main();
        // The AppLog header line must carry the uuid that MyApplication holds.
        boolean header = ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(l -> l.msg.equals("setHeaderInfo {uuid=" + MyApplication.uuid + "}"));
        assertTrue(header);
        // Location alone denied for good: no warning.
        assertFalse(ShadowToast.showedToast(DENIED));
    }

    @Test
    public void storageOrPhoneDeniedForGoodIsToldToTheUser() {
        // Only location is granted, so storage and phone state are refused and the warning toast
        // must show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main();
        assertTrue(ShadowToast.showedToast(DENIED));
    }

    @Test
    public void agreementOpensInWebPageShownOnceLoaded() {
        // The address the agreement link is expected to open.
        String url = "http://protocol.example/crazydrawing/userrights.htm";
        MainActivity main = main();
        main.findViewById(R.id.protocol_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.protocol_link).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The WebView stays invisible until onPageFinished. It is called by hand here because
        // Robolectric loads no page.
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void startDrawingOpensPaletteWhenLoggedInElseTellsTheUser() throws Exception {
        loggedIn();
        MainActivity main = main();
        // The start button acts after a delay: nothing starts at once, and 250 ms of looper time
        // starts PaletteActivity.
        main.findViewById(R.id.start_game_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AppHarness.idle(250);
        assertEquals(PaletteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String token = MyApplication.accessToken;
        // With no token, the button starts nothing and shows a login failure toast. The token is
        // restored in finally.
        MyApplication.accessToken = null;
        try {
            main.findViewById(R.id.start_game_btn).performClick();
            AppHarness.idle(250);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("登陆失败，请退出APP重试！", ShadowToast.getTextOfLatestToast());
        } finally {
            MyApplication.accessToken = token;
        }
    }

    @Test
    public void myPaintingsOpensItsScreenAndRankingIsToCome() {
        MainActivity main = main();
        // My paintings opens its own screen after the same delay; ranking only shows the "coming
        // soon" toast.
        main.findViewById(R.id.my_paintings).performClick();
        AppHarness.idle(250);
        assertEquals(MyPaintingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ranking_btn).performClick();
        AppHarness.idle(250);
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
    }
}
