/*
 * Checks CouQuDetailActivity, the live room screen, against the local CmsServer. The first test
 * opens the room through ActivityUtils from a list item, waits for the player to play the stream,
 * and reads the JSON in the Flutter page's initial route. It then drives the seek bar and the
 * stream-ended loop: the page is told the host is away, and after five seconds of main-looper time
 * the player plays again. The second test opens the room while the server is down and restarts it
 * on the same port. A tap on the loading view then loads the room.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.dart;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.find;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.lastSent;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.zt.player.BaseIjkVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import io.flutter.plugin.common.MethodCall;
import io.flutter.view.FlutterView;

/** Watching a live room: opened from a list item, its stream played, the live-status loop; a failed load retried. */
@RunWith(RobolectricTestRunner.class)
public class CouQuDetailActivityTest {

    @After
    public void tearDown() {
        // Each test starts its own server because it needs the base URL; stopping it here frees
        // the port.
        CmsServer.stop();
    }

    @Test
    public void liveItemOpensTheRoomPlaysItsStreamAndFollowsItsStatus() throws Exception {
        String base = CmsServer.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // appid 806 and contentid 5001 are passed as they stand; startNewsDetailActivity turns the
        // item into the intent this screen is built from.
        NewItem item = new NewItem();
        item.setAppid(806);
        item.setContentid("5001");
        ActivityUtils.startNewsDetailActivity(list, new Intent(), new Bundle(), item, 0, 0);
        CouQuDetailActivity activity = Robolectric.buildActivity(CouQuDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        CouQuLiveVideoView video = activity.findViewById(R.id.video_view);
        await(() -> video.getPlayState() == BaseIjkVideoView.STATE_PLAYING);
        // The stream URL is the server's base followed by "files/live-5001.m3u8".
        assertEquals(base + "files/live-5001.m3u8", video.getDataSource());
        FlutterView page = find(video);
        // The route is "liveDetail:" followed by JSON; the prefix is stripped before parsing.
        JSONObject route = JSON.parseObject(page.getInitialRoute().substring("liveDetail:".length()));
        assertEquals("2", route.getString("role"));
        assertEquals("江滩夜景直播", route.getJSONObject("data").getString("title"));

        // The bar hidden by the page is the seek bar's parent view.
        View seekBarBar = (View) find(video, SeekBar.class).getParent();
        // Hiding leaves the bar INVISIBLE, not GONE.
        assertTrue(dart(page, "setSeekBarVisible", false));
        assertEquals(View.INVISIBLE, seekBarBar.getVisibility());

        // The stream stops while the room is still live: the page shows the host away, the player retries in 5 s.
        video.notifyCompletion();
        // The live status is fetched after completion, so the test waits for the first liveInfo
        // call.
        await(() -> lastSent(page, "liveInfo") != null);
        MethodCall away = lastSent(page, "liveInfo");
        Map<?, ?> info = (Map<?, ?>) away.arguments;
        assertEquals(1, info.get("showLeave"));
        assertEquals(2, info.get("status"));
        // The first idle runs the retry scheduled five seconds ahead; the second runs what that
        // retry posts.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(BaseIjkVideoView.STATE_PLAYING, video.getPlayState());
        MethodCall back = lastSent(page, "liveInfo");
        // A fresh liveInfo call was sent after the retry, now with showLeave 0.
        assertNotSame(away, back);
        assertEquals(0, ((Map<?, ?>) back.arguments).get("showLeave"));
    }

    @Test
    public void failedLoadShowsRetryAndATapLoadsAgain() throws Exception {
        String base = CmsServer.start();
        // Starting then stopping yields a base URL whose port has nothing listening.
        CmsServer.stop();
        // The app is pointed at the stopped server's address through the cms.base.url property.
        System.setProperty("cms.base.url", base);
        // Only a liveId is given, with no list item.
        Intent intent = new Intent().putExtra("liveId", "5002");
        CouQuDetailActivity activity = Robolectric.buildActivity(CouQuDetailActivity.class, intent).setup().get();
        LoadingView loading = activity.findViewById(R.id.loading_view);
        await(() -> !loading.isLoading());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Restarted on the same port, so the address the app already uses now answers.
        CmsServer.start(URI.create(base).getPort());
        loading.performClick();
        CouQuLiveVideoView video = activity.findViewById(R.id.video_view);
        await(() -> video.getDataSource() != null);
        assertEquals(View.GONE, loading.getVisibility());
        // Room 5002 plays its replay file from "files/replay-5002.mp4" under the same base.
        assertEquals(base + "files/replay-5002.mp4", video.getDataSource());
    }
}
