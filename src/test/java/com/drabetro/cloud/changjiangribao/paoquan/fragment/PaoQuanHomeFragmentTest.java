/*
 * Tests the forum home tab by launching the splash activity against CmsServer and finding views by
 * their visible text through the Screens helpers. startHome returns once the feed shows an item or
 * a LoadingView. sendPosts publishes twenty posts as a signed-in member so that the first page is
 * full. tearDown stops the server, clears the seed system property and resets the static site id,
 * so a seeded store or a chosen site does not carry into the next test. One test replaces the CMS
 * with an in-process HttpServer by setting the request base URL property.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.activities.FiveSearchNewsActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanTopicActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PostActivity;
import com.drabetro.cloud.changjiangribao.paoquan.view.HotTopicListView;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/** The forum home tab: its feed (slides, paging, empty, failed and retry) and menu rows into the sections. */
@RunWith(RobolectricTestRunner.class)
public class PaoQuanHomeFragmentTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
        System.clearProperty(CmsServer.SEED_PROPERTY);
        AreaSiteManager.siteId = null;
    }

    /** The start screen, once its feed has loaded or given up. */
    private static Activity startHome() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View root = splash.getWindow().getDecorView();
        // "来自" appears on a loaded feed item, while a LoadingView is what remains when the feed
        // did not load. Either one ends the wait, so the failed-load test returns here too.
        await(() -> text(root, "来自") != null || first(root, LoadingView.class) != null);
        return splash;
    }

    /** 20 new posts of member 10001 in 民生, a full first page. */
    private static void sendPosts() throws InterruptedException {
        Activity poster = Robolectric.buildActivity(Activity.class).setup().get();
        // Posting needs a signed-in member; the bare Activity only gives the login helper and the
        // subscribers a context.
        Screens.login(poster, "10001", "13800000001");
        AtomicInteger sent = new AtomicInteger();
        for (int i = 0; i < 20; i++) {
            // Each request answers asynchronously and only successes are counted, so a send that
            // fails keeps the wait below from ending.
            CTMediaCloudRequest.getInstance().sendPoster("10001", "第" + i + "帖", "内容" + i, "", 0, "1", null, null,
                    ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(poster) {
                        public void onSuccess(ReplySensitive data) {
                            sent.incrementAndGet();
                        }

                        public void onFailure(Throwable e) {
                        }
                    });
        }
        // The home must only be opened after all twenty posts are accepted, or its first load
        // could miss some.
        await(() -> sent.get() == 20);
    }

    @Test
    public void feedShowsSlidesThatOpenTheirPostAndLoadsTheNextPageAtItsEnd() throws Exception {
        // The posts are sent before the home starts, so they are already part of its first load.
        sendPosts();
        Activity splash = startHome();
        View root = splash.getWindow().getDecorView();
        // A full first page: the post button still follows the server's flag.
        assertNotNull(text(root, "发帖"));
        RecyclerViewWithHeaderFooter list = first(root, RecyclerViewWithHeaderFooter.class);
        ViewGroup slides = first(list, FiveSlideNewsView.class).findViewById(R.id.base_slide_pager);
        // The first slide opens the detail screen, passing its post's content id in the intent.
        slides.getChildAt(0).performClick();
        assertEquals("3001", next(splash, PaoQuanDetailActivity.class).getIntent().getStringExtra("contentId"));
        // Twenty feed rows make a full first page, plus one extra adapter item; the same extra
        // item is in the 1 + 24 count after paging.
        assertEquals(1 + 20, list.getAdapter().getItemCount());
        // Scrolling far past the end reaches the bottom of the list, which loads page 2. The wait
        // then holds until the count passes 21.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() > 21);
        // the 24 public items: the pinned one, 20 new posts, then the 3 older ones on page 2
        assertEquals(1 + 24, list.getAdapter().getItemCount());
        assertNotNull(text(root, "路边占道经营影响通行"));
    }

    @Test
    public void postButtonAsksForASignInThenAMobileThenOpensTheComposer() throws Exception {
        Activity splash = startHome();
        View post = text(splash.getWindow().getDecorView(), "发帖");
        post.performClick();
        assertEquals(LoginType.LOGIN, next(splash, LoginActivity.class).getIntent().getSerializableExtra(LoginActivity.EXTRA_LOGIN_TYPE));
        Screens.login(splash, "10003", "");
        post.performClick();
        assertEquals("10003", ((AccountEntity) next(splash, BoundMobileActivity.class).getIntent().getSerializableExtra("accountEntity")).getMemberid());
        Screens.login(splash, "10001", "13800000001");
        post.performClick();
        assertNotNull(next(splash, PostActivity.class));
    }

    @Test
    public void failedLoadOffersARetryThatLoadsTheFeed() throws Exception {
        // Stopping the server that setUp started makes the first feed load fail, so the failure
        // text shows.
        CmsServer.stop();
        View root = startHome().getWindow().getDecorView();
        TextView failed = text(root, "加载失败");
        assertNotNull(failed);

        // The server is restarted before the tap so the retry's request reaches it. The tap goes
        // to the failure text's parent view, not to the text itself.
        CmsServer.start();
        ((View) failed.getParent()).performClick();
        await(() -> text(root, "江滩的樱花开了") != null);
        // Once the retried feed shows, the failure text must be gone.
        assertNull(text(root, "加载失败"));
    }

    @Test
    public void emptyFeedShowsTheEmptyState() throws Exception {
        // Posts and comments are both emptied so the feed has nothing to list; the server is
        // started again after the seed is set.
        Screens.seed(seed -> {
            seed.put("posts", new Object[0]);
            seed.put("comments", new Object[0]);
        });
        CmsServer.start();

        View root = startHome().getWindow().getDecorView();
        await(() -> text(root, "暂无内容") != null);
        assertNotNull(text(root, "暂无内容"));
    }

    @Test
    public void slidesWithoutAListShowTheSlides() throws Exception {
        // a server whose feed answer holds slides and no list object
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler answers the feed path with a slide list and no list object, and every other
        // path with a failed state. The server listens on a free loopback port chosen by the
        // system.
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("requestPaoQuanHome")
                    ? "{\"state\":true,\"message\":\"\",\"data\":{\"slide\":{\"lists\":[{\"contentid\":\"3001\",\"title\":\"江滩的樱花开了\"}]}}}"
                    : "{\"state\":false,\"message\":\"no\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Pointing the request base URL at this server routes the app's calls here instead of to
        // CmsServer. The port is read after start because the system chose it.
        System.setProperty(CTMediaCloudRequest.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            View root = startHome().getWindow().getDecorView();
            await(() -> first(root, FiveSlideNewsView.class) != null);
            assertNotNull(first(root, FiveSlideNewsView.class));
        } finally {
            // Stopping with no delay inside finally releases the port even when the wait or an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void sectionWithAFullFirstPageShowsThePostButton() throws Exception {
        sendPosts();
        // The home loads under site 10004, whose menu holds the 民生 row awaited below.
        AreaSiteManager.saveSite(RuntimeEnvironment.getApplication(), "10004", "");
        Activity splash = startHome();
        View root = splash.getWindow().getDecorView();
        await(() -> text(root, "民生") != null);
        text(root, "民生").performClick();
        View section = next(splash, PaoQuanTopicActivity.class).getWindow().getDecorView();
        // "第19帖" is the last of the twenty posts sent, so once it shows, the section list holds
        // the new posts.
        await(() -> text(section, "第19帖") != null);
        View page = text(section, "第19帖");
        // Walks up from that row through its parents until a view holds the post button, so the
        // button checked belongs to the page that shows the posts.
        while (page.findViewById(R.id.send_post_layout) == null) {
            page = (View) page.getParent();
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.send_post_layout).getVisibility());
    }

    @Test
    public void menuRowOpensItsSectionAmongTheSectionTabs() throws Exception {
        AreaSiteManager.saveSite(RuntimeEnvironment.getApplication(), "10004", "");
        Activity splash = startHome();
        View root = splash.getWindow().getDecorView();
        await(() -> text(root, "民生") != null);
        assertNotNull(text(root, "江岸"));

        text(root, "民生").performClick();
        PaoQuanTopicActivity topics = next(splash, PaoQuanTopicActivity.class);
        View section = topics.getWindow().getDecorView();
        await(() -> text(section, "小区该不该统一安装充电桩") != null);
        // Each section name must be found inside the header view, not just anywhere on the section
        // screen.
        for (String tab : new String[]{"民生", "美食", "出行", "江岸", "武昌"}) {
            assertNotNull(tab, text(section.findViewById(R.id.topic_header), tab));
        }
        // The 民生 section lists the cherry-blossom post but not the noodle post, which the search
        // below then finds.
        assertNotNull(text(section, "江滩的樱花开了"));
        assertNull(text(section, "巷子里的老字号热干面"));
        // The hot topic list inside the section shows the topic 江滩春日.
        assertNotNull(text(first(section, HotTopicListView.class), "江滩春日"));

        // The section's search button opens the news search screen. Typing a keyword and tapping
        // its search button must return only the matching post.
        section.findViewById(R.id.search).performClick();
        FiveSearchNewsActivity search = next(topics, FiveSearchNewsActivity.class);
        View box = search.getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.search_edit)).setText("热干面");
        box.findViewById(R.id.search_button).performClick();
        await(() -> text(box, "巷子里的老字号热干面") != null);
        assertNull(text(box, "江滩的樱花开了"));
    }
}
