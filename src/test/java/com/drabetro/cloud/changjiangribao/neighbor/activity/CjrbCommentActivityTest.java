/*
 * Exercises comments on a post's detail screen against CmsServer with a logged-in member. setUp
 * opens PaoQuanDetailActivity for content 3001 and waits for a comment from the server before
 * either test begins. The first test sends comments through CjrbCommentActivity and reads each
 * answer from a toast. The second opens one comment's reply dialog, replies to a reply, and checks
 * that the new reply count returns to the detail page. send() is the shared step: it sets the
 * text, clicks send and waits for the toast.
 */
package com.drabetro.cloud.changjiangribao.neighbor.activity;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterReplyView;
import com.drabetro.cloud.entities.NewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/** Writing a comment from a post's detail, and the reply thread of one comment. */
@RunWith(RobolectricTestRunner.class)
public class CjrbCommentActivityTest {

    /**
     * Stays open through each test so that comments sent from the writer screens can be checked on
     * it.
     */
    private PaoQuanDetailActivity detail;
    private View page;

    @Before
    public void setUp() throws Exception {
        CmsServer.start();
        Screens.login(RuntimeEnvironment.getApplication(), "10002", "13800000002");
        NewItem post = new NewItem("江滩的樱花开了");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaoQuanDetailActivity.class)
                .putExtra("contentId", "3001").putExtra("newItem", post);
        detail = Robolectric.buildActivity(PaoQuanDetailActivity.class, intent).setup().get();
        page = detail.getWindow().getDecorView();
        // The comment list fills in from the server after setup, so nothing is clicked until a
        // known comment shows.
        await(() -> text(page, "拍得真好") != null);
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    private static String send(CjrbCommentActivity writer, String content) throws InterruptedException {
        ((EditText) writer.findViewById(R.id.comment_edit)).setText(content);
        // Clearing earlier toasts makes the wait below stop on this send's answer and not on an
        // older one.
        ShadowToast.reset();
        writer.findViewById(R.id.comment_send).performClick();
        // Rejections and successes alike end in a toast, so waiting for one covers every outcome.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void commentIsCheckedSentAndShownAtTheTopOfTheOpenDetail() throws Exception {
        detail.findViewById(R.id.comment_write).performClick();
        CjrbCommentActivity writer = next(detail, CjrbCommentActivity.class);
        assertEquals("评论内容不能为空", send(writer, ""));
        StringBuilder tooLong = new StringBuilder();
        // The loop stops only once the length is over 200, so it builds exactly 201 characters,
        // one past the limit named in the expected message.
        while (tooLong.length() <= 200) {
            tooLong.append("长");
        }
        assertEquals("评论不能超过200字", send(writer, tooLong.toString()));
        // A comment with a sensitive word is accepted but held for review, so the next line checks
        // that it does not appear on the page.
        assertEquals("提交成功，内容含敏感词，审核通过后显示", send(writer, "这里有敏感词"));
        assertNull(text(page, "这里有敏感词"));

        detail.findViewById(R.id.comment_write).performClick();
        writer = next(detail, CjrbCommentActivity.class);
        assertEquals("发布成功", send(writer, "傍晚去了，果然好看"));
        assertTrue(writer.isFinishing());
        RecyclerViewWithHeaderFooter list = first(page, RecyclerViewWithHeaderFooter.class);
        // Child 0 is skipped as the list's header, so the sent comment is expected as the first
        // row, at the top.
        assertEquals("傍晚去了，果然好看", ((TextView) list.getChildAt(1).findViewById(R.id.comment_content)).getText().toString());
        // The count is 2: the existing comment plus this one, without the one held for review.
        assertEquals("评论 2", ((TextView) list.findViewById(R.id.comment_count)).getText().toString());
    }

    @Test
    public void replyThreadListsRepliesTakesOneAndWritesItsCountBack() throws Exception {
        PosterReplyView comment = first(page, PosterReplyView.class);
        assertEquals("1回复", comment.<TextView>findViewById(R.id.comment_reply_count).getText().toString());
        comment.performClick();
        // The dialog loads its thread asynchronously, and it counts as ready once the existing
        // reply's text shows.
        await(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "傍晚光线最好看") != null);
        Dialog thread = ShadowDialog.getLatestDialog();
        View box = thread.getWindow().getDecorView();
        assertNotNull(text(box, "1条回复"));

        // The dialog's own write button replies to the comment itself: its id 4001 and its text go
        // into the intent for quoting.
        thread.findViewById(R.id.comment_write).performClick();
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        assertEquals("4001", toComment.getStringExtra("replyIdStr"));
        assertEquals("拍得真好，这周末也去看看。", toComment.getStringExtra("toReplyContent"));

        ((View) text(box, "傍晚光线最好看").getParent().getParent()).performClick();
        CjrbCommentActivity writer = next(detail, CjrbCommentActivity.class);
        // Replying to a reply targets that reply's id, 4002, instead of the comment's.
        assertEquals("4002", writer.getIntent().getStringExtra("replyIdStr"));
        assertEquals("发布成功", send(writer, "同感"));
        // quoting the replied comment under its own author's name
        assertNotNull(text(box, "同感//@武昌阿芳:傍晚光线最好看。"));
        assertNotNull(text(box, "2条回复"));

        // Closing the dialog must pass its new count back to the comment on the detail page, and
        // that happens asynchronously, hence the wait below.
        thread.findViewById(R.id.close).performClick();
        TextView replies = first(page, PosterReplyView.class).findViewById(R.id.comment_reply_count);
        await(() -> "2回复".equals(replies.getText().toString()));
        assertFalse(thread.isShowing());
        assertEquals("2回复", replies.getText().toString());
    }
}
