/*
 * Walks from a section's topic screen to its hot-topic ranking and then into one topic's posts,
 * against CmsServer. A bare Activity serves as the caller for PaoQuanNavigator, and Screens.next
 * turns each started intent into a built activity. The test reaches PaoQuanTopicActivity,
 * HotTopicActivity and TopicNewActivity in that order. Rows are found by their text and checked
 * through their parent view.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.drabetro.cloud.changjiangribao.paoquan.PaoQuanNavigator;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuItem;
import com.drabetro.cloud.changjiangribao.paoquan.view.HotTopicListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cms.server.CmsServer;
import cn.cjn.zscd.R;

/** A section's hot topics: the ranked list behind "more", and the posts under one #topic#. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void moreListsTheRankedTopicsAndATopicItsPosts() throws Exception {
        // A plain Activity is enough as the starting point, since only the intent it starts is
        // followed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaoQuanMenuItem menu = new PaoQuanMenuItem();
        menu.setMenuid("2");
        menu.setName("美食");
        // Only menuid 2 and the name are set on the menu item, and the section screen is opened
        // from it.
        PaoQuanNavigator.startPaoQuanTopic(caller, null, menu);
        PaoQuanTopicActivity section = next(caller, PaoQuanTopicActivity.class);
        View tabs = section.getWindow().getDecorView();
        // The hot-topic list appears only after the section's data loads, so the test waits for
        // it.
        await(() -> first(tabs, HotTopicListView.class) != null);

        first(tabs, HotTopicListView.class).findViewById(R.id.more_view).performClick();
        HotTopicActivity hot = next(section, HotTopicActivity.class);
        View ranked = hot.getWindow().getDecorView();
        // The ranking is ready once a known topic shows, and the screen title is checked after
        // that.
        await(() -> text(ranked, "老街记忆") != null);
        assertNotNull(text(ranked, "热门话题"));
        // the pinned topic carries no rank; the others count from 1
        assertEquals(View.GONE, ((View) text(ranked, "江滩春日").getParent()).findViewById(R.id.top_num).getVisibility());
        assertEquals("1", ((View) text(ranked, "早餐吃什么").getParent()).<android.widget.TextView>findViewById(R.id.top_num).getText().toString());

        ((View) text(ranked, "早餐吃什么").getParent()).performClick();
        TopicNewActivity topic = next(hot, TopicNewActivity.class);
        View posts = topic.getWindow().getDecorView();
        await(() -> text(posts, "巷子里的老字号热干面") != null);
        assertNotNull(text(posts, "早餐吃什么"));
        // A post that does not belong under this topic must be absent, so the list holds only this
        // topic's posts.
        assertNull(text(posts, "江滩的樱花开了"));
    }
}
