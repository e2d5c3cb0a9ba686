package com.dalvavo.crazy.drawing;

import android.content.Intent;
import android.view.View;

import com.dalvavo.crazy.drawing.activity.MainActivity;
import com.dalvavo.crazy.drawing.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: the app's start, as Android starts it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.server();
    }

    @Test
    public void splashEndsInMainScreenWithItsButtons() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idle(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.start_game_btn, R.id.my_paintings, R.id.ranking_btn, R.id.music_btn}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }
}
