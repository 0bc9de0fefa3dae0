/*
 * Checks that ActionLogger holds log entries until ten are queued, then sends them to the local
 * CmsServer as one batch, read back through the store's logBatches. setUp starts the server, keeps
 * its base URL for comparison, and empties the singleton's pendingLogs. Emptying the queue keeps
 * entries from an earlier test from changing the count. The test queues nine view entries,
 * confirms nothing was sent, adds one search entry, and inspects the batch's JSON fields.
 */
package com.drabetro.cloud.analytics;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cms.server.CmsServer;

/** Log entries wait until ten are queued, then reach the server's log endpoint as one batch. */
@RunWith(RobolectricTestRunner.class)
public class ActionLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String baseUrl;

    @Before
    public void setUp() {
        baseUrl = CmsServer.start();
        // The logger is a singleton, so its queue survives between tests and must be emptied
        // first.
        ActionLogger.getInstance().pendingLogs.clear();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void tenthEntrySendsTheBatchWithItsFields() throws Exception {
        ActionLogger logger = ActionLogger.getInstance();
        for (int i = 0; i < 9; i++) {
            logger.addViewLog(context, 800, "3001", "He said \"hi\"", 1500, "10021", "home", "", "0", "tiezi");
        }
        // Gives any premature send 300 ms to reach the server; with nine entries queued, none
        // should arrive.
        Thread.sleep(300);
        assertTrue(CmsServer.store().logBatches().isEmpty());

        // The member is saved only after the nine views, so the view entries lack member_id and
        // the search entry has it; the fields are fixed when an entry is added.
        AccountEntity member = new AccountEntity();
        member.setMemberid("10001");
        AccountUtils.saveAccountEntity(context, member);
        logger.addActionLog(context, "search", "长江", "10021", "", "", 800, null);
        await(() -> !CmsServer.store().logBatches().isEmpty());

        List<String> batch = CmsServer.store().logBatches().get(0);
        // All ten entries arrive in one batch, in the order they were added.
        assertEquals(10, batch.size());
        JSONObject view = JSON.parseObject(batch.get(0));
        assertEquals("view", view.getString("action"));
        assertEquals("3001", view.getString("content_id"));
        // The quotes in the title survive JSON encoding intact.
        assertEquals("He said \"hi\"", view.getString("title"));
        assertEquals("1500", view.getString("viewtime"));
        assertEquals("0", view.getString("isCollected"));
        assertEquals("tiezi", view.getString("style"));
        assertEquals(baseUrl, view.getString("base_url"));
        assertFalse(view.containsKey("member_id"));
        JSONObject search = JSON.parseObject(batch.get(9));
        assertEquals("长江", search.getString("key_word"));
        assertFalse(search.containsKey("content_id"));
        // The search entry carries module "paoquan" and, unlike the views, no content_id.
        assertEquals("paoquan", search.getString("module"));
        assertEquals("10001", search.getString("member_id"));
        // The queue is empty again once the batch is sent.
        assertTrue(logger.pendingLogs.isEmpty());
    }
}
