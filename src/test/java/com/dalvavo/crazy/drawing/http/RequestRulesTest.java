/*
 * Checks Parameters and OkHttpNet's helpers on their own, with a plain Application so the app's
 * own startup does not run.
 */
package com.dalvavo.crazy.drawing.http;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules every request is built with: Parameters, their JSON and form text, encodeUrl and setParams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRulesTest {

    @Test
    public void parametersKeepFirstPositionsAndLeaveNullValuesOutOfJson() throws Exception {
        Parameters p = new Parameters();
        p.add("keyId", "k1");
        p.add("wordId", 62);
        p.add("drawing", "[]");
        p.add("keyId", "k2");
        p.add("ext", new String[]{"a"});
        // Adding keyId again replaces its value but keeps position 0. The 62 reads back as "62",
        // an array value reads as null, and a key index past the end gives "".
        assertEquals("keyId", p.getKey(0));
        assertEquals("k2", p.getValue(0));
        assertEquals("62", p.getValue("wordId"));
        assertNull(p.getValue("ext"));
        assertEquals("", p.getKey(9));

        // Positions are keyId 0, wordId 1, drawing 2 and ext 3, so remove(2) drops drawing; ext
        // then goes by name.
        p.remove(2);
        p.remove("ext");
        Parameters header = new Parameters();
        header.add("accessToken", "t");
        header.add("keyId", "h");
        // Header entries come first; keyId, present in both, keeps the header's place but takes
        // the parameter's value k2.
        Parameters merged = new OkHttpNet().encodeParameters(header, p);
        assertEquals("accessToken=t&keyId=k2&wordId=62", merged.toFromString());

        p.add("nickname", (String) null);
        JSONObject json = new JSONObject(p.toJsonString());
        assertEquals("k2", json.getString("keyId"));
        assertFalse(json.has("nickname"));
        // A null value is left out of the JSON but written as "null" in the form text.
        assertEquals("keyId=k2&wordId=62&nickname=null", p.toFromString());
    }

    @Test
    public void urlEncodingAndQueryParameters() {
        Parameters p = new Parameters();
        p.add("a", "1");
        p.add("b", "x y&");
        // encodeUrl form-encodes, so the space becomes + and & becomes %26; null gives "".
        assertEquals("a=1&b=x+y%26", new OkHttpNet().encodeUrl(p));
        assertEquals("", new OkHttpNet().encodeUrl(null));

        // setParams joins values raw and adds & after an existing query. It leaves out empty
        // values (b, once set to ""), and it returns the URL unchanged when there are no
        // parameters.
        assertEquals("u?a=1&b=x y&", OkHttpNet.setParams("u", p));
        p.add("b", "");
        p.add("c", "3");
        assertEquals("u?x=0&a=1&c=3", OkHttpNet.setParams("u?x=0", p));
        assertEquals("u", OkHttpNet.setParams("u", new Parameters()));
    }
}
