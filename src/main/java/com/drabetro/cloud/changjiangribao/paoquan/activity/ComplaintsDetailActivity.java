/*
 * Shows one complaint passed in the intent as a NewItem: its title, status badge, date, text,
 * attachments, author, and the reply if there is one. When the complaint's status is 2 and it has
 * no rating yet, the user can rate it once. A successful submit returns RESULT_OK with the list
 * position and the level, and any other exit returns RESULT_CANCELED. Status -1 also reveals the
 * review info block.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.navigation.PaoQuanItemHelper;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterThumbView;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.EvaluateView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;

public class ComplaintsDetailActivity extends BaseFragmentActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.complaint_review_info)
    LinearLayout complaintReviewInfo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.publish_date)
    TextView publishDate;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.thumb_view)
    PosterThumbView thumbView;
    @BindView(R.id.answer_name)
    TextView answerName;
    @BindView(R.id.answer_layout)
    RelativeLayout answerLayout;
    @BindView(R.id.answer_content)
    TextView answerContent;
    @BindView(R.id.evaluate)
    EvaluateView evaluateView;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Kept so onDestroy can cancel an evaluation request that is still in flight.
     */
    private OpenCmsClient request;
    private NewItem newItem;
    private Dialog progressDialog;
    /**
     * Row index from the caller, -1 when absent, echoed back in the result.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_complaints_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            newItem = (NewItem) getIntent().getSerializableExtra("newItem");
            position = getIntent().getIntExtra("position", -1);
        }
        // Set as the default result so leaving without rating reports no change; onSuccess
        // replaces it.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        title.setText(newItem.getTitle());
        PaoQuanItemHelper.bindStatus(status, newItem);
        publishDate.setText(newItem.getPublished());
        content.setText(newItem.getSummary());
        // Posting the call runs setPosters on a later pass of the main thread's message queue,
        // after initView has returned.
        thumbView.post(new Runnable() {
            @Override
            public void run() {
                thumbView.setPosters(newItem.getAttachments(), false);
            }
        });
        if (newItem.getStatus() == -1) {
            complaintReviewInfo.setVisibility(View.VISIBLE);
        }
        AccountEntity author = newItem.getUser();
        if (author != null) {
            source.setText(author.getNickname());
        }
        if (!TextUtils.isEmpty(newItem.getReply_content())) {
            answerLayout.setVisibility(View.VISIBLE);
            answerName.setText(newItem.getReply_author() + "  " + getString(R.string.live_reply));
            answerContent.setText(newItem.getReply_content());
        }
        // Only status 2 allows rating; for every other status this method sets nothing more on the
        // evaluate view.
        if (2 != newItem.getStatus()) {
            return;
        }
        final int evaluate_level = newItem.getEvaluate_level();
        // A level of 0 means not yet rated, so a callback is installed. A stored level is passed
        // 0-based, the reverse of the +1 on submit; for example, stored level 4 is passed as 3.
        if (evaluate_level == 0) {
            evaluateView.setCallback(new EvaluateView.EvaluateCallback() {
                @Override
                public void onSubmit(EvaluateView evaluateView, int value) {
                    // The view reports a 0-based value (-1 when no level is chosen) and the server
                    // gets a 1-based level. For example, tapping the third star sends 3.
                    if (value >= 0) {
                        submitEvaluate(value + 1);
                    }
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);//挡住事件，不让点击
            evaluateView.setEvaluateStatus(evaluate_level - 1, false);
        }

    }

    /**
     * Sends the 1-based level for this complaint and member. The progress dialog is created once
     * and reused, and while it is showing the method returns at once, so taps during a pending
     * request send nothing more.
     */
    private void submitEvaluate(final int value) {
        if (progressDialog == null) {
            progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        }
        if(progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
        request = CTMediaCloudRequest.getInstance().sendReplyEvaluate(
                AccountUtils.getMemberId(this),
                newItem.getContentid(),
                value,
                String.class,
                new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        progressDialog.dismiss();
                        // The result carries the position and level. The overlay and the disabled
                        // view then stop the rating from being sent a second time.
                        setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("position", position)
                                .putExtra("level", value));
                        emptyView.setVisibility(View.VISIBLE);//挡住事件，不让点击
                        evaluateView.setEvaluateEnable(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only the dialog is closed, so the rating stays editable and
                        // can be submitted again.
                        progressDialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected void afterViewInit() {
        ActivityUtils.getIntegarl(activity, "SYS_READ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancelRequests();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
