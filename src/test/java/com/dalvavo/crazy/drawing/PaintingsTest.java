/*
 * Drives the app's painting list and painting details screens under Robolectric, against the
 * request server that AppHarness starts once for the class. Before each test, it waits until the
 * app's preferences hold an access token. finishCarrot sets up word 62 through the app's own
 * HttpRequestManager and saves its image with FileTools. That makes list position 0 a finished
 * cell, and tapping it opens details for that saved file. The cell and dragUp helpers let tests
 * reach rows that have been laid out and push the list past its end so the next page loads.
 */
package com.dalvavo.crazy.drawing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.MyPaintingsActivity;
import com.dalvavo.crazy.drawing.activity.PaintingDetailsActivity;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.http.NetRequestListener;
import com.dalvavo.crazy.drawing.util.FileTools;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My paintings, from the game server's pages, and a painting's details. */
@RunWith(RobolectricTestRunner.class)
public class PaintingsTest {
    /**
     * Request path of the page loads; counting its received bodies shows whether a drag asked the
     * server for another page.
     */
    private static final String PAGES = "/wogame/api/quickDraw/getPageWords";

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.server();
    }

    @Before
    public void loggedIn() throws Exception {
        // StartTest checks this same preferences file and key after the first launch; the test
        // body starts only once the key exists.
        AppHarness.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("record_config_setting", 0)
                .contains("access_token_key"));
    }

    /** Word 62 is finished for this user at the server, and its drawing is saved where the app keeps it. */
    private static void finishCarrot() throws Exception {
        // Counts answers to both requests. onError does not count, so a failed request leaves the
        // total short of what the following await waits for.
        AtomicInteger answers = new AtomicInteger();
        NetRequestListener counted = new NetRequestListener() {
            @Override
            public void onComplete(String response) {
                answers.incrementAndGet();
            }

            @Override
            public void onError(Exception exception) {
            }
        };
        // The drawing sent is a JSON list holding this stroke twice.
        String stroke = "[[1,2,3],[1,2,3],[0,10,20]]";
        HttpRequestManager.quickDrawData("key1", "[" + stroke + "," + stroke + "]", 62, counted);
        AppHarness.await(() -> answers.get() == 1);
        // Sent only after the drawing's answer has been counted, so the two requests reach the
        // server in this order.
        HttpRequestManager.quickDrawNotify("key1", 62, 1, counted);
        AppHarness.await(() -> answers.get() == 2);
        // Saved under the name "62"; the details test expects this image at
        // getNetworkCoverPath()/62.png when cell 0 is tapped.
        FileTools.saveImage(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 100, "62",
                RuntimeEnvironment.getApplication());
    }

    private static View cell(RecyclerView list, int position) throws Exception {
        // A position has a view holder only once the list has laid it out, so wait for it before
        // reading its item view.
        AppHarness.await(10, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the list up, past its end, and lets go. */
    private static void dragUp(RecyclerView list) {
        // All events share the down time t, and each move comes 10 later in event time than the
        // one before.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts 10 px above the bottom; each of the 20 moves goes 100 px higher, so the last move
        // and the up are at y - 2000.
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 2000, 0));
    }

    @Test
    public void finishedWordShowsWithItsDrawing_othersLocked_endLoadsNextPagesUntilTheLast() throws Exception {
        finishCarrot();
        MyPaintingsActivity activity = Robolectric.buildActivity(MyPaintingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.painting_list);
        // The list turns visible once the first page is shown; by then the loading text must be
        // gone and one page of 16 words present.
        AppHarness.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.init_loading_text).getVisibility());
        assertEquals(16, list.getAdapter().getItemCount());

        // Word 62 was finished by finishCarrot, so cell 0 shows its name and no clock; cell 1 is
        // locked and shows the clock in place of the name.
        View carrot = cell(list, 0);
        assertEquals("胡萝卜", ((TextView) carrot.findViewById(R.id.paint_item_name)).getText().toString());
        assertEquals(View.GONE, carrot.findViewById(R.id.paint_item_clock).getVisibility());
        ImageView drawing = carrot.findViewById(R.id.paint_item_img);
        // The image may arrive after the cell is bound, so wait for it.
        AppHarness.await(10, () -> drawing.getDrawable() != null);
        View diamond = cell(list, 1);
        assertEquals(View.VISIBLE, diamond.findViewById(R.id.paint_item_clock).getVisibility());
        assertEquals(View.GONE, diamond.findViewById(R.id.paint_item_name).getVisibility());

        // Each drag past the end must bring one more page: 16 + 16 = 32, then 32 + 8 = 40, since
        // the last page holds 8.
        int[] counts = {32, 40};
        for (int count : counts) {
            dragUp(list);
            AppHarness.await(10, () -> list.getAdapter().getItemCount() == count);
        }
        // After the last page, a further drag must send no page request: this count must be
        // unchanged after the drag and 1000 of idling, the list stays at 40, and it cannot scroll
        // further down.
        int requests = AppHarness.server().received(PAGES).size();
        dragUp(list);
        AppHarness.idle(1000);
        assertFalse(list.canScrollVertically(1));
        assertEquals(requests, AppHarness.server().received(PAGES).size());
        assertEquals(40, list.getAdapter().getItemCount());

        // The home button starts MainActivity.
        activity.findViewById(R.id.home_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsItsToast() throws Exception {
        // Points the app's host at port 1 on the local machine so the page load fails; the finally
        // block restores the old value for the tests that follow.
        String host = System.getProperty("crazydrawing.host");
        System.setProperty("crazydrawing.host", "http://127.0.0.1:1");
        try {
            Robolectric.buildActivity(MyPaintingsActivity.class).setup();
            // The failure shows only as this toast, so the test waits until it is the latest one.
            AppHarness.await(() -> "游戏列表获取失败，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("crazydrawing.host", host);
        }
    }

    @Test
    public void tappingAFinishedWordOpensItsDetails_saveAndShare() throws Exception {
        finishCarrot();
        MyPaintingsActivity paintings = Robolectric.buildActivity(MyPaintingsActivity.class).setup().get();
        RecyclerView list = paintings.findViewById(R.id.painting_list);
        AppHarness.await(() -> list.getVisibility() == View.VISIBLE);
        // Cell 1 is locked, so tapping it starts nothing; cell 0 opens details whose imgUrl is the
        // file finishCarrot saved.
        cell(list, 1).performClick();
        assertNull(shadowOf(paintings).getNextStartedActivity());
        cell(list, 0).performClick();
        Intent intent = shadowOf(paintings).getNextStartedActivity();
        assertEquals(new File(FileTools.getNetworkCoverPath(), "62.png").getAbsolutePath(),
                intent.getStringExtra("imgUrl"));

        // The details screen is built from that same intent and must show the word's name and load
        // the image.
        PaintingDetailsActivity details = Robolectric.buildActivity(PaintingDetailsActivity.class, intent).setup().get();
        assertEquals("胡萝卜", ((TextView) details.findViewById(R.id.quest_name)).getText().toString());
        ImageView painting = details.findViewById(R.id.painting);
        AppHarness.await(10, () -> painting.getDrawable() != null);
        details.findViewById(R.id.save_img_btn).performClick();
        // Idling lets the click's work finish before the toast is read.
        AppHarness.idle(300);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.share_img_btn).performClick();
        AppHarness.idle(300);
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.back_btn).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsWithoutADrawingFailToSave_homeOpensTheMainScreenAndCloses() {
        // An intent with no imgUrl extra leaves nothing to save, so the save button shows the
        // failure toast.
        PaintingDetailsActivity details = Robolectric.buildActivity(PaintingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaintingDetailsActivity.class)).setup().get();
        details.findViewById(R.id.save_img_btn).performClick();
        AppHarness.idle(300);
        assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());
        // Home both starts another activity and finishes the details screen.
        details.findViewById(R.id.home_btn).performClick();
        assertNotNull(shadowOf(details).getNextStartedActivity());
        assertTrue(details.isFinishing());
    }
}
