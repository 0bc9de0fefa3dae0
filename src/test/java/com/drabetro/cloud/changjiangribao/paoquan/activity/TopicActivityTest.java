/*
 * Drives the topic picker activity against the local CMS server, which is started before the test
 * and stopped after it. The test waits for six rows and checks that the label row at the top sets
 * no result when tapped. It then types a keyword and checks that tapping the single remaining row
 * sets RESULT_OK and returns the topic as a serialized extra.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cms.server.CmsServer;
import cn.cjn.zscd.R;

/** The topic picker: the hot list under its label, a search per keystroke, the tapped topic back to the composer. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void searchedTopicIsReturned() throws Exception {
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Six rows means the label row plus five hot topics. await polls until the list has laid
        // all of them out.
        await(() -> list.getChildCount() == 6);
        // The label row heads the list and is no topic: tapping it returns nothing.
        assertEquals(activity.getString(R.string.hot_topic_label), ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getResultIntent());

        ((EditText) activity.findViewById(R.id.search_edit)).setText("早餐");
        // Setting the text alone starts the search, with no button press, and the list shrinks to
        // the one matching topic.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The tapped topic comes back as a serializable NewItem under the "topic" key, carrying
        // both its id and its title.
        NewItem topic = (NewItem) shadowOf(activity).getResultIntent().getSerializableExtra("topic");
        assertEquals("2002", topic.getContentid());
        assertEquals("早餐吃什么", topic.getTitle());
    }
}
