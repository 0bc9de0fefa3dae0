/*
 * Checks that one card view resets its status row on each bind: an item with appid 1 hides it, and
 * rebinding the same view to an item with appid 4 and a palytime shows it again.
 */
package com.drabetro.cloud.changjiangribao.list.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cjn.zscd.R;

@RunWith(RobolectricTestRunner.class)
public class WaterfallsNewsItemViewTest {

    @Test
    public void statusShowsAgainWhenAnArticleCardIsReboundToAVideo() {
        WaterfallsNewsItemView view = new WaterfallsNewsItemView(RuntimeEnvironment.getApplication());
        view.bindItem(JSON.parseObject("{\"appid\":1,\"title\":\"文章\"}", NewItem.class));
        assertEquals(View.GONE, view.findViewById(R.id.status_layout).getVisibility());
        // The same view is bound twice, as a recycled list cell would be, so the visibility must
        // come from the new item and not linger from the previous one.
        view.bindItem(JSON.parseObject("{\"appid\":4,\"title\":\"视频\",\"palytime\":\"01:20\"}", NewItem.class));
        assertEquals(View.VISIBLE, view.findViewById(R.id.status_layout).getVisibility());
    }
}
