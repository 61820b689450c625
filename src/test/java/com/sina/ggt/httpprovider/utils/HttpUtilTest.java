/*
 * Pins the request sign: the query's parameters, then the body's, form a JSON object; their keys
 * joined with commas and the method follow; the lowercase hex MD5 of that text is the sign.
 */
package com.sina.ggt.httpprovider.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** The request sign: JSON of the parameters, their keys and the method, hashed with MD5. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void signJoinsQueryThenBodyParametersKeysAndMethod() {
        assertEquals("098f6bcd4621d373cade4e832627b4f6", HttpUtil.md5("test"));
        assertEquals("", HttpUtil.md5(""));
        assertEquals(HttpUtil.md5("{\"a\":\"1\",\"b\":\"x\"}a,bGET"), HttpUtil.getSign("GET", "a=1&b=x", null));
        // A key in both query and body keeps its first place and takes the body's value, so a=1
        // then a=2&c=3 give {"a":"2","c":"3"} and keys a,c.
        assertEquals(HttpUtil.md5("{\"a\":\"2\",\"c\":\"3\"}a,cPOST"), HttpUtil.getSign("POST", "a=1", "a=2&c=3"));
        // Values are taken as written, with + not decoded and an empty value kept as "", and an
        // empty method adds nothing.
        assertEquals(HttpUtil.md5("{\"q\":\"a+b\",\"e\":\"\"}q,e"), HttpUtil.getSign("", "q=a+b&e=", null));
        assertEquals(HttpUtil.md5("{}GET"), HttpUtil.getSign("GET", "", null));
    }

    @Test
    public void aBodyLongerThanOneBufferSegmentIsReadWhole() throws Exception {
        // Twenty thousand characters exceed one buffer segment, so a read that stopped after the
        // first segment would fail the comparison.
        char[] chars = new char[20000];
        Arrays.fill(chars, 'a');
        String body = "content=" + new String(chars);
        assertEquals(body, HttpUtil.getRequestBodyData(
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body)));
    }
}
