/*
 * Runs the client against a CmsServer started for each test. It writes a comment on post 3001 and
 * then reads that post's comments one to a page. The write uses an ErrorInfoSubscriber that stores
 * either the returned ReplySensitive or the Throwable. Each read uses a CmsSubscriber that stores
 * the raw JSON string, or "failure: " plus the message. Both are awaited with
 * CmsRequestFailureTest.await. Since the list is newest first, the new comment must fill page 1,
 * and an older comment fills page 2, the last page.
 */
package com.drabetro.ctmediacloud;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;

/** Through the client against the running server: a paged read, and a write the next read shows. */
@RunWith(RobolectricTestRunner.class)
public class CmsRequestTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void commentShowsInTheNextPagedRead() throws Exception {
        AtomicReference<Object> written = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().comment("10002", "10001", "我也这么觉得", 800, "3001", "", "",
                ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(ReplySensitive data) {
                        written.set(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Storing the Throwable still ends the wait; the cast that follows then
                        // fails the test.
                        written.set(e);
                    }
                });
        await(written);
        // The write's data is the new comment's id, which page 1 is matched against.
        String newId = ((ReplySensitive) written.get()).getData();

        JSONObject first = comments(1);
        // Page size 1, so page 1 holds only the newest comment.
        assertEquals(1, first.getJSONArray("list").size());
        assertEquals(newId, first.getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals("我也这么觉得", first.getJSONArray("list").getJSONObject(0).getString("content"));
        // nextpage is true because at least one older comment remains.
        assertTrue(first.getBooleanValue("nextpage"));

        JSONObject second = comments(2);
        assertEquals(1, second.getJSONArray("list").size());
        // Page 2 must hold a different, older comment, not the new one repeated.
        assertFalse(newId.equals(second.getJSONArray("list").getJSONObject(0).getString("id")));
        // With nextpage false on page 2, the post must hold exactly two comments after the write.
        assertFalse(second.getBooleanValue("nextpage"));
    }

    /** One page, one comment a page, of post 3001's comments, newest first. */
    private static JSONObject comments(int page) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // page is passed as given with a page size of 1, so each page holds one comment.
        CTMediaCloudRequest.getInstance().requestCommentList(false, "10001", "3001", 800, page, 1, String.class,
                new CmsSubscriber<String>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The failure text is not JSON, so parsing it at the end fails the calling
                        // test.
                        answer.set("failure: " + message);
                    }
                });
        await(answer);
        return JSON.parseObject(answer.get());
    }
}
