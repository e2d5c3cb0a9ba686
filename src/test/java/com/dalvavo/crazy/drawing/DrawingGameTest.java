/*
 * Robolectric tests of the drawing screen, PaletteActivity, against a local HTTP server whose
 * recorded request bodies are read through count and last under the quickDraw path. Each game test
 * waits for login, builds the activity with play, and drives it with synthetic strokes on the
 * board. It also steps the main looper's clock, so countdowns and polling run without real
 * waiting. The server is started once and keeps every request it got, so counts are taken before
 * an action and compared after it.
 */
package com.dalvavo.crazy.drawing;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.PaletteActivity;
import com.dalvavo.crazy.drawing.customview.palette.PaletteView;
import com.dalvavo.crazy.drawing.util.SpManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import standin.StandInServer;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.dalvavo.crazy.drawing.AppHarness.await;
import static com.dalvavo.crazy.drawing.AppHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawing game, against the stand-in game server and ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class DrawingGameTest {
    /**
     * Path prefix of the game endpoints; count and last append an action name to it.
     */
    private static final String API = "/wogame/api/quickDraw/";
    /**
     * The answer line the tests expect after the first stroke. Once the word is recognised, the
     * line names the asked word instead.
     */
    private static final String GUESS = "我知道了，这是（平底锅）";
    private static StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AppHarness.server();
    }

    @Test
    public void questionIsDrawnRecognisedSavedAndFollowed() throws Exception {
        // Taken before the game starts, so only the notifications this test causes are compared.
        int notifies = count("quickDrawNotify");
        PaletteActivity a = play();
        assertEquals("第1题", text(a, R.id.quest_number));
        assertEquals("胡萝卜", text(a, R.id.quest_name));
        // play waits for 01:00, so one second of looper time must show 00:59.
        idle(1000);
        assertEquals("00:59", text(a, R.id.quest_count_down));

        PaletteView board = a.findViewById(R.id.palette);
        // A four-point stroke starting at x = 10. Its upload is expected to come back as the wrong
        // guess, and it carries the current word's id, 62.
        stroke(board, 4, 10);
        await(100, () -> text(a, R.id.quest_answer).equals(GUESS));
        assertEquals(62, last("quickDrawData").getInt("wordId"));

        // A second stroke further right. The test expects it to be recognised as the asked word,
        // showing the success mark and the correct answer line.
        stroke(board, 4, 60);
        await(100, () -> a.findViewById(R.id.answer_success_img).getVisibility() == VISIBLE);
        assertEquals("我知道了，这是（胡萝卜）", text(a, R.id.quest_answer));
        // On success the drawing is saved as a PNG named by the word id, in a folder named by the
        // user's uuid.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "CrazyDrawing/NetworkCover/" + MyApplication.uuid + "/62.png").length() > 0);
        // The notify request follows the success asynchronously, so it is awaited; its body must
        // name word 62 with status 1.
        await(() -> count("quickDrawNotify") > notifies);
        JSONObject notify = last("quickDrawNotify");
        assertEquals(62, notify.getInt("wordId"));
        assertEquals(1, notify.getInt("status"));

        // The next word then appears without any user action.
        await(100, () -> text(a, R.id.quest_number).equals("第2题"));
        assertEquals("钻石", text(a, R.id.quest_name));
    }

    @Test
    public void timeOutShowsEndAndRewardVideoReplaysTheSameWord() throws Exception {
        PaletteActivity a = play();
        PaletteView board = a.findViewById(R.id.palette);
        int notifies = count("quickDrawNotify");
        stroke(board, 4, 10);
        stroke(board, 4, 60);
        await(100, () -> a.findViewById(R.id.answer_success_img).getVisibility() == VISIBLE);
        await(() -> count("quickDrawNotify") > notifies);
        // Waits until the second word has a full minute, so the 61 s below certainly pass its end.
        await(100, () -> "01:00".equals(text(a, R.id.quest_count_down))
                && "钻石".equals(text(a, R.id.quest_name)));
        // Fetch count before the time-out, to show later that replay requests no new word.
        int fetches = count("getWord");

        // 61 s of looper time passes the 60 s limit. The end panel must count one word drawn.
        idle(61000);
        assertEquals(VISIBLE, a.findViewById(R.id.game_end_lay).getVisibility());
        assertEquals("1", text(a, R.id.answer_ok_number));

        // Play-again restarts the countdown on the same second word. The number and name stay
        // unchanged, and no getWord request is sent.
        a.findViewById(R.id.play_agin).performClick();
        await(100, () -> "01:00".equals(text(a, R.id.quest_count_down)));
        assertEquals(GONE, a.findViewById(R.id.game_end_lay).getVisibility());
        assertEquals("第2题", text(a, R.id.quest_number));
        assertEquals("钻石", text(a, R.id.quest_name));
        assertEquals(fetches, count("getWord"));
    }

    @Test
    public void recognitionAnsweredAfterTheTimeOutLeavesTheEndScreen() throws Exception {
        PaletteActivity a = play();
        int notifies = count("quickDrawNotify");
        // The countdown runs out before anything is drawn.
        idle(61000);
        assertEquals(VISIBLE, a.findViewById(R.id.game_end_lay).getVisibility());
        PaletteView board = a.findViewById(R.id.palette);
        stroke(board, 4, 10);
        stroke(board, 4, 60);
        int sent = count("quickDrawData");
        // The upload of the last tick, still in flight when the countdown ended: the server recognises it.
        Method upload = PaletteActivity.class.getDeclaredMethod("quickDrawData");
        upload.setAccessible(true);
        upload.invoke(a);
        await(() -> count("quickDrawData") > sent);
        // Twenty rounds of a short real sleep plus 100 ms of looper time let the HTTP answer
        // arrive and be handled on the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle(100);
        }
        // The late recognition must keep the end panel and must not show success or send a
        // notification.
        assertEquals(VISIBLE, a.findViewById(R.id.game_end_lay).getVisibility());
        assertEquals(GONE, a.findViewById(R.id.answer_success_img).getVisibility());
        assertEquals(notifies, count("quickDrawNotify"));
    }

    @Test
    public void boardButtons() throws Exception {
        PaletteActivity a = play();
        PaletteView board = a.findViewById(R.id.palette);
        int sent = count("quickDrawData");
        stroke(board, 4, 10);
        // Each upload carries a keyId. After the eraser clears the board, the next upload is
        // expected to carry a different one.
        await(100, () -> count("quickDrawData") > sent);
        String firstKey = last("quickDrawData").getString("keyId");

        stroke(board, 4, 60);
        a.findViewById(R.id.eraser_btn).performClick();
        // The eraser button drops every recorded stroke at once, so the points serialise to an
        // empty list.
        assertEquals("[]", board.getPoints());
        stroke(board, 4, 110);
        await(100, () -> count("quickDrawData") > sent + 1);
        assertNotEquals(firstKey, last("quickDrawData").getString("keyId"));

        // After the time limit, strokes are still recorded but the eraser button does nothing, as
        // the non-empty points show.
        idle(61000);
        stroke(board, 4, 10);
        a.findViewById(R.id.eraser_btn).performClick();
        assertNotEquals("time is up: the eraser does nothing", "[]", board.getPoints());

        // Save and share must each add exactly one toast with the same "coming soon" text. 300 ms
        // of looper time lets a posted toast show.
        for (int button : new int[]{R.id.save_img_btn, R.id.share_img_btn}) {
            int toasts = ShadowToast.shownToastCount();
            a.findViewById(button).performClick();
            idle(300);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        }

        // Home starts MainActivity; back finishes the game screen.
        a.findViewById(R.id.home_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerShowsAndItsCloseControlHidesIt() throws Exception {
        PaletteActivity a = play();
        ViewGroup ad = a.findViewById(R.id.ad_cont);
        assertEquals(VISIBLE, ad.getVisibility());
        // The banner container's first child holds the ad and, as its second child, a "×" label.
        // Clicking it hides the container and removes its children.
        TextView close = (TextView) ((ViewGroup) ad.getChildAt(0)).getChildAt(1);
        assertEquals("×", close.getText().toString());
        close.performClick();
        assertEquals(GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void wordFetchGivesUpAfterFourFailures() throws Exception {
        awaitLogin();
        String token = MyApplication.accessToken;
        int fetches = count("getWord");
        // An invalid token makes every word request fail. The real token is put back in finally so
        // that later tests keep a working session.
        MyApplication.accessToken = "expired";
        try {
            Robolectric.buildActivity(PaletteActivity.class).setup();
            await(100, () -> "您已通关/获取关卡内容失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
            // Two more seconds of looper time show that requests stop at four in total, after
            // which the failure toast is shown.
            idle(2000);
            assertEquals(4, count("getWord") - fetches);
        } finally {
            MyApplication.accessToken = token;
        }
    }

    @Test
    public void guessesAreListedOnceAndStartOverWhenLong() throws Exception {
        PaletteActivity a = play();
        Field guesses = PaletteActivity.class.getDeclaredField("queryWordName");
        guesses.setAccessible(true);
        // Fills the private record of guesses already shown with a long text, so the next guess
        // reaches the length at which the record starts over.
        guesses.set(a, "一二三四五六七八九十一二三四五六七八九十一二三四五、");
        PaletteView board = a.findViewById(R.id.palette);
        stroke(board, 4, 10);
        await(100, () -> text(a, R.id.quest_answer).equals(GUESS));

        int sent = count("quickDrawData");
        int queries = count("queryQuickDraw");
        stroke(board, 2, 60); // too short to count: the same guess again
        // Waits for another upload and at least three more queryQuickDraw requests, so the
        // repeated guess has had every chance to be added. The line must still show it only once.
        await(100, () -> count("quickDrawData") > sent && count("queryQuickDraw") > queries + 2);
        assertEquals(GUESS, text(a, R.id.quest_answer));
    }

    @Test
    public void formatTimeShowsMinutesOrHours() {
        // Negative seconds clamp to 00:00. From 3600 s an hours field is added: 3725 s = 1 h 2 min
        // 5 s gives 01:02:05.
        assertEquals("00:00", PaletteActivity.formatTime(0));
        assertEquals("00:00", PaletteActivity.formatTime(-5));
        assertEquals("02:05", PaletteActivity.formatTime(125));
        assertEquals("59:59", PaletteActivity.formatTime(3599));
        assertEquals("01:00:00", PaletteActivity.formatTime(3600));
        assertEquals("01:02:05", PaletteActivity.formatTime(3725));
    }

    @Test
    public void boardRecordsDrawnStrokesOnly() {
        PaletteView board = new PaletteView(RuntimeEnvironment.getApplication());
        assertEquals("[]", board.getPoints());
        // Each stroke is stored as [xs, ys, times]. Coordinates are rounded (10.4 to 10, 7.6 to
        // 8). Times are measured from the first stroke's down event at 1000, so the second
        // stroke's 1500 becomes 500.
        board.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, ACTION_DOWN, 10.4f, 5, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(1000, 1100, ACTION_MOVE, 20, 6, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(1000, 1200, ACTION_UP, 30, 7.6f, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(1500, 1500, ACTION_DOWN, 40, 8, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(1500, 1600, ACTION_UP, 50, 9, 0));
        assertEquals("[[[10,20,30],[5,6,8],[0,100,200]],[[40,50],[8,9],[500,600]]]", board.getPoints());
        board.clearPoints();
        assertEquals("[]", board.getPoints());

        // In eraser mode, strokes are not recorded at all.
        board.setMode(PaletteView.Mode.ERASER);
        stroke(board, 4, 10);
        assertEquals("[]", board.getPoints());
    }

    /**
     * Login counts as done when the app reports it and its in-memory token equals the one saved in
     * preferences.
     */
    private static void awaitLogin() throws Exception {
        await(100, () -> MyApplication.isLogin() && MyApplication.accessToken.equals(
                SpManager.readStrKeyVaule(RuntimeEnvironment.getApplication(), SpManager.Access_Token_Key, "")));
    }

    /** A new user's game, once its first word is shown and drawing has started. */
    private static PaletteActivity play() throws Exception {
        awaitLogin();
        PaletteActivity a = Robolectric.buildActivity(PaletteActivity.class).setup().get();
        await(100, () -> a.findViewById(R.id.game_palette_lay).getVisibility() == VISIBLE
                && "01:00".equals(text(a, R.id.quest_count_down)));
        return a;
    }

    /**
     * Sends a down event, points − 2 moves each 9 px right and 7 px down, and an up event at (x +
     * 40, 90), all 1 ms apart. With points 4 this gives (x, 50), (x + 9, 57), (x + 18, 64), (x +
     * 40, 90). With 2 there are no moves.
     */
    private static void stroke(View board, int points, float x) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_DOWN, x, 50, 0));
        for (int i = 1; i < points - 1; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, ACTION_MOVE, x + 9 * i, 50 + 7 * i, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + points, ACTION_UP, x + 40, 90, 0));
    }

    /**
     * Requests are counted per endpoint path and accumulate over every test that uses the server.
     */
    private static int count(String action) {
        return server.received(API + action).size();
    }

    /**
     * Parses the body of the latest request to that endpoint as JSON; it fails if there was none.
     */
    private static JSONObject last(String action) throws Exception {
        List<String> bodies = server.received(API + action);
        return new JSONObject(bodies.get(bodies.size() - 1));
    }

    private static String text(PaletteActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
