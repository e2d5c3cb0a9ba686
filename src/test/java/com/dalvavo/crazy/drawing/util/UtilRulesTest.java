/*
 * Checks GsonUtil's page and word parsing, Java serialization of ShareInfo, and
 * FileTools.hashKeyForUrl on their own, with a plain Application so the app's startup does not
 * run.
 */
package com.dalvavo.crazy.drawing.util;

import android.app.Application;

import com.dalvavo.crazy.drawing.bean.Pagination;
import com.dalvavo.crazy.drawing.bean.ShareInfo;
import com.dalvavo.crazy.drawing.bean.ShareItem;
import com.dalvavo.crazy.drawing.bean.WordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules my paintings and the game rest on: parsing pages and words, game keys, and share data. */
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
        // A JSON object where a list is expected gives an empty list rather than an exception; a
        // list whose second id is not a number gives the one word read before it.
        assertEquals(0, GsonUtil.getObjectList("{\"id\":62}", WordInfo.class).size());
        assertEquals(1, GsonUtil.getObjectList("[{\"id\":1},{\"id\":\"x\"}]", WordInfo.class).size());
        // getObjectList2 reads the same list shape.
        assertEquals(62, GsonUtil.getObjectList2("[{\"id\":62}]", WordInfo.class).get(0).id);
    }

    @Test
    public void shareInfoWithItemsSerializes() throws Exception {
        ShareInfo info = new ShareInfo();
        // The item's last argument is null, and the list must still survive a write and a read
        // through ObjectOutputStream and ObjectInputStream.
        info.setImageList(Arrays.asList(new ShareItem(62, "胡萝卜", 1, null)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(info);
        ShareInfo read = (ShareInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("胡萝卜", read.getImageList().get(0).wordName);
    }

    @Test
    public void gameKeysAreStableMd5Hex() {
        String key = FileTools.hashKeyForUrl("token1");
        // 32 lowercase hex digits is the hex length of an MD5 digest. The same input must give the
        // same key and a different input a different key, and "1" must give the MD5 of "1".
        assertEquals(32, key.length());
        assertTrue(key.matches("[0-9a-f]+"));
        assertEquals(key, FileTools.hashKeyForUrl("token1"));
        assertNotEquals(key, FileTools.hashKeyForUrl("token2"));
        assertEquals("c4ca4238a0b923820dcc509a6f75849b", FileTools.hashKeyForUrl("1"));
    }
}
