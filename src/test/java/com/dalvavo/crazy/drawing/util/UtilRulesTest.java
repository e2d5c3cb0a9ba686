package com.dalvavo.crazy.drawing.util;

import android.app.Application;

import com.dalvavo.crazy.drawing.bean.Pagination;
import com.dalvavo.crazy.drawing.bean.WordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules my paintings and the game rest on: parsing pages and words, and game keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void pagesAndWordListsParse_badListGivesWhatParsed() {
        Pagination page = GsonUtil.stringToObject("{\"currentPage\":2,\"lastPage\":true,\"pageSize\":3}",
                Pagination.class);
        assertEquals(2, page.currentPage);
        assertTrue(page.lastPage);

        List<WordInfo> words = GsonUtil.getObjectList("[{\"id\":62,\"wordName\":\"胡萝卜\",\"status\":1}]",
                WordInfo.class);
        assertEquals(62, words.get(0).id);
        assertEquals(1, words.get(0).status);
        assertEquals(0, GsonUtil.getObjectList("{\"id\":62}", WordInfo.class).size());
        assertEquals(1, GsonUtil.getObjectList("[{\"id\":1},{\"id\":\"x\"}]", WordInfo.class).size());
    }

    @Test
    public void gameKeysAreStableMd5Hex() {
        String key = FileTools.hashKeyForUrl("token1");
        assertEquals(32, key.length());
        assertTrue(key.matches("[0-9a-f]+"));
        assertEquals(key, FileTools.hashKeyForUrl("token1"));
        assertNotEquals(key, FileTools.hashKeyForUrl("token2"));
        assertEquals("c4ca4238a0b923820dcc509a6f75849b", FileTools.hashKeyForUrl("1"));
    }
}
