/*
 * Tests the post card of the home feed, with native graphics so text is really measured, which the
 * three-line fold depends on. startHome launches the splash activity and waits for a known post.
 * card finds a feed row by the text of its title view, and span finds a link by the exact text it
 * covers. The tests check the fold, the topic link, the picture preview, sharing through a chooser
 * with a count kept on the server, following behind a sign-in, and removing an item as not
 * interested. feedHas confirms that removal by asking the server's feed directly.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.TopicNewActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/** A post card in the home feed: folding, topic link, pictures, share, follow, not interested. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterViewTest {

    /**
     * Four copies of this text are joined in the items JSON, so the body runs far past three
     * lines.
     */
    private static final String LONG = "这是一段很长的帖子正文，用来检查超过三行的内容会被折叠起来，点击全文之后再展开显示完整的内容。";

    /**
     * Set by startHome and shared by card and the tests.
     */
    private Activity splash;
    private View root;

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    private void startHome() throws InterruptedException {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        root = splash.getWindow().getDecorView();
        await(() -> text(root, "江滩的樱花开了") != null);
    }

    /** The feed's card whose title holds title. */
    private PosterView card(String title) {
        RecyclerViewWithHeaderFooter list = first(root, RecyclerViewWithHeaderFooter.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows currently attached as children are searched, so a card scrolled out of
            // view is not found and the helper throws.
            if (row instanceof PosterView && ((TextView) row.findViewById(R.id.text)).getText().toString().contains(title)) {
                return (PosterView) row;
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void cardFoldsLongTextLinksItsTopicAndOpensItsPictures() throws Exception {
        Activity writer = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.login(writer, "10001", "13800000001");
        // The body items are a leading text, a topic with content id 2001 and title 江滩春日, then the
        // long text. The topic item is what becomes the clickable link.
        String items = "[{\"text\":\"开头 \"},{\"topic\":{\"contentid\":\"2001\",\"title\":\"江滩春日\"}},{\"text\":\"" + LONG + LONG + LONG + LONG + "\"}]";
        AtomicReference<ReplySensitive> sent = new AtomicReference<>();
        // The plain body repeats the topic as #江滩春日#, and the picture list holds two urls, which
        // the preview later shows as 2/2.
        CTMediaCloudRequest.getInstance().sendPoster("10001", "长帖", "开头 #江滩春日# " + LONG, "[{\"url\":\"http://localhost/a.jpg\"},{\"url\":\"http://localhost/b.jpg\"}]",
                0, "2", "2001,", items, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(writer) {
                    public void onSuccess(ReplySensitive data) {
                        sent.set(data);
                    }

                    public void onFailure(Throwable e) {
                    }
                });
        // The home must only be started after the post is accepted, so the card is in its first
        // load.
        await(sent);
        startHome();
        PosterView card = card("长帖");
        TextView content = card.findViewById(R.id.content);
        // folded to three lines; a published post unfolds in its detail, not in place
        assertTrue(content.getText().toString().endsWith("...全文"));
        // Exactly one clickable span, the topic link, so the "全文" marker is not a link on a
        // published card.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class).length);

        // The span covers "#江滩春日# ", including the trailing space. Calling onClick directly does
        // what a tap on it would.
        span(content, "#江滩春日# ").onClick(content);
        TopicNewActivity topic = next(splash, TopicNewActivity.class);
        assertEquals("2001", ((NewItem) topic.getIntent().getSerializableExtra("topic")).getContentid());

        // The pictures sit two view groups deep inside the thumb view; index 1 is the second
        // picture.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) ((ViewGroup) card.findViewById(R.id.thumb_view)).getChildAt(0)).getChildAt(0);
        pictures.getChildAt(1).performClick();
        DetailPicPreviewActivity preview = next(splash, DetailPicPreviewActivity.class);
        assertNotNull(text(preview.getWindow().getDecorView(), "2/2"));
    }

    /** The clickable span of text that covers exactly covered. */
    private static ClickableSpan span(TextView text, String covered) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Matches the covered text exactly, so a span covering more or less text is skipped.
            if (covered.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
                return span;
            }
        }
        throw new AssertionError("no link on " + covered);
    }

    @Test
    public void shareOffersThePlatformShareSheet() throws Exception {
        startHome();
        card("巷子里的老字号热干面").findViewById(R.id.poster_share_layout).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent, and the text of that intent
        // ends with the post's content path.
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/content/3002"));
        // The share is also reported to the server. That report is asynchronous, so the store's
        // share count for 3002 is awaited before the count is checked.
        await(() -> CmsServer.store().count("share", "3002") == 1);
        assertEquals(1, CmsServer.store().count("share", "3002"));
    }

    @Test
    public void followFlipsWithTheServerAndNeedsASignIn() throws Exception {
        startHome();
        PosterView card = card("巷子里的老字号热干面");
        TextView label = card.findViewById(R.id.attention_text);
        card.findViewById(R.id.poster_attentation_layout).performClick();
        // Without a sign-in the tap only shows a toast, and the label stays 关注.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", label.getText().toString());

        Screens.login(splash, "10001", "13800000001");
        card.findViewById(R.id.poster_attentation_layout).performClick();
        // Each signed-in tap flips the label only after the server answers, which is why both
        // flips are awaited.
        await(() -> "已关注".equals(label.getText().toString()));
        assertEquals("已关注", label.getText().toString());
        card.findViewById(R.id.poster_attentation_layout).performClick();
        await(() -> "关注".equals(label.getText().toString()));
        assertEquals("关注", label.getText().toString());
    }

    @Test
    public void notInterestedTakesTheItemOutOfTheFeed() throws Exception {
        startHome();
        RecyclerViewWithHeaderFooter list = first(root, RecyclerViewWithHeaderFooter.class);
        int rows = list.getAdapter().getItemCount();
        // The 江滩 card shows no close control, while the noodle card has one.
        assertFalse(card("江滩的樱花开了").findViewById(R.id.close_layout).isShown());
        card("巷子里的老字号热干面").findViewById(R.id.close_layout).performClick();
        // The close tap opens a dialog. Its not-interested entry takes the row out at once, so the
        // count drops by one without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.no_interested_view).performClick();
        assertEquals(rows - 1, list.getAdapter().getItemCount());

        // The server's own feed drops 3002 only once the report lands, so it is polled.
        await(() -> !feedHas("3002"));
        assertFalse(feedHas("3002"));
    }

    private static boolean feedHas(String contentId) {
        try {
            // Calls the feed endpoint outside the app with no parameters and reads its list. Any
            // exception becomes an AssertionError, so the await lambda needs no checked exception.
            MenuListEntity home = OpenCmsClient.call(CTMediaCloudRequest.getBaseUrl() + "requestPaoQuanHome", new HashMap<>(), MenuListEntity.class);
            return home.getList().getLists().stream().anyMatch(item -> contentId.equals(item.getContentid()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
