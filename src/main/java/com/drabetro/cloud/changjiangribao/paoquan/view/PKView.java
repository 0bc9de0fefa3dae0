/*
 * Shows a two-sided vote with texts, vote counts, weighted bars and a button for each side, and
 * sends the user's vote. bind stores the item and fills the texts, then refreshCounts draws the
 * buttons, counts and bars from the item's pk info. A click goes through onClick to vote, which
 * needs a login and calls pkAction. On success it updates the shared NewItem in place, redraws,
 * and opens the comment screen. bind must run with a valid item before any click, because vote and
 * refreshCounts read newItem.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.EBUpdatePkEntity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PKNewsItem;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import de.greenrobot.event.EventBus;

public class PKView extends LinearLayout implements View.OnClickListener
{
    @BindView(R.id.pk_title)
    TextView pkTitle;
    @BindView(R.id.agree_title)
    TextView agreeTitle;
    @BindView(R.id.agree_content)
    TextView agreeContent;
    @BindView(R.id.disagree_title)
    TextView disagreeTitle;
    @BindView(R.id.disagree_content)
    TextView disagreeContent;
    @BindView(R.id.image_agree)
    ImageView imageAgree;
    @BindView(R.id.image_disagree)
    ImageView imageDisagree;
    @BindView(R.id.agree_progress)
    View agreeProgress;
    @BindView(R.id.disagree_progress)
    View disagreeProgress;
    @BindView(R.id.agree_count)
    TextView agreeCount;
    @BindView(R.id.disagree_count)
    TextView disagreeCount;
    private NewItem newItem;
    private boolean fromList;//true时在列表中显示，false时在详情页中显示
    /**
     * Passed back unchanged in the update event; it stays -1 until bind sets it.
     */
    private int position = -1;

    public PKView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PKView(Context context)
    {
        this(context, null);
    }

    public PKView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_pk_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * fromList and position are stored before the null check, so they change even when the view
     * ends up hidden and newItem keeps its earlier value.
     */
    public void bind(NewItem newItem,boolean fromList,int position)
    {
        this.fromList = fromList;
        this.position = position;
        if(newItem == null || newItem.getPkinfo() == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.newItem = newItem;
        pkTitle.setText(newItem.getTitle());
        PKNewsItem pkNewsItem = newItem.getPkinfo();
        agreeTitle.setText(pkNewsItem.getAgree_title());
        agreeContent.setText(pkNewsItem.getAgree_content());
        disagreeTitle.setText(pkNewsItem.getDisagree_title());
        disagreeContent.setText(pkNewsItem.getDisagree_content());
        imageAgree.setOnClickListener(this);
        imageDisagree.setOnClickListener(this);
        refreshCounts();
    }

    /**
     * Also runs after a successful vote, reading status and counts straight from the shared
     * PKNewsItem. Both buttons are enabled only while status is 0, so once a side is chosen
     * neither can be tapped again.
     */
    private void refreshCounts()
    {
        PKNewsItem pkNewsItem = newItem.getPkinfo();
        //0未参与，1同意，2不同意
        imageAgree.setImageResource(pkNewsItem.getStatus() == 1 ? R.drawable.icon_agreed : R.drawable.icon_agree);
        imageAgree.setEnabled(pkNewsItem.getStatus() == 0);
        imageDisagree.setImageResource(pkNewsItem.getStatus() == 2 ? R.drawable.icon_disagreed : R.drawable.icon_disagree);
        imageDisagree.setEnabled(pkNewsItem.getStatus() == 0);
        agreeCount.setText(pkNewsItem.getAgree_count() + "");
        disagreeCount.setText(pkNewsItem.getDisagree_count() + "");

        // Each bar's layout weight is its vote count. In a shared LinearLayout, 30 agree and 10
        // disagree votes give the agree bar three quarters of the spare width. With both counts at
        // zero, neither bar takes any spare space.
        LinearLayout.LayoutParams agreeParams = (LinearLayout.LayoutParams) agreeProgress.getLayoutParams();
        agreeParams.weight = pkNewsItem.getAgree_count();
        agreeProgress.setLayoutParams(agreeParams);
        LinearLayout.LayoutParams disagreeParams = (LinearLayout.LayoutParams) disagreeProgress.getLayoutParams();
        disagreeParams.weight = pkNewsItem.getDisagree_count();
        disagreeProgress.setLayoutParams(disagreeParams);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.image_agree://point agree
                vote(true);
                break;
            case R.id.image_disagree://point disagree
                vote(false);
                break;
        }
    }

    /**
     * A logged-out user is sent to the login screen with a LoginType for the list or the detail
     * context, and no request is made. That call casts the context to an Activity.
     */
    public void vote(final boolean agree)
    {
        if (!AccountUtils.isLogin(getContext()))
        {
            ActivityUtils.startLoginActivity((Activity) getContext(), fromList ? LoginType.PK_LIST:LoginType.PK_DETAIL);
            return;
        }
        // Both buttons are disabled while the request runs, so a second tap cannot send another
        // vote. onFailure re-enables them, and on success refreshCounts keeps them disabled
        // because status is no longer 0.
        imageAgree.setEnabled(false);
        imageDisagree.setEnabled(false);
        // The vote goes out as "1" for agree or "2" for disagree, the same codes that are stored
        // in status.
        CTMediaCloudRequest.getInstance().pkAction(newItem.getContentid(),
                AccountUtils.getMemberId(getContext()), agree ? "1" : "2", String.class, new CmsSubscriber<String>(getContext())
                {
                    @Override
                    public void onSuccess(String data)
                    {
                        updateStatus(data);
                    }

                    // The reply data is not read; the new status and count are set locally, so an
                    // agree count of 12 becomes 13.
                    public void updateStatus(String data)
                    {
                        newItem.getPkinfo().setStatus(agree ? 1 : 2);
                        if (agree)
                            newItem.getPkinfo().setAgree_count(newItem.getPkinfo().getAgree_count() + 1);
                        else
                            newItem.getPkinfo().setDisagree_count(newItem.getPkinfo().getDisagree_count() + 1);
                        refreshCounts();
                        //不在列表中时发送投票更新事件
                        if(!fromList) EventBus.getDefault().post(new EBUpdatePkEntity(position,newItem));
                        //投票成功后打开评论页
                        openComment();
                    }

                    @Override
                    public void onFailure(String message)
                    {
                        imageAgree.setEnabled(true);
                        imageDisagree.setEnabled(true);
                    }
                });
    }

    /**
     * Opens the comment screen for this content, addressed to the item's author when there is one
     * and with empty strings otherwise. votetype carries the status as text, such as "1" after an
     * agree vote.
     */
    public void openComment(){
        Intent intent = new Intent(getContext(), CjrbCommentActivity.class);
        intent.putExtra("content_id", newItem.getContentid());
        intent.putExtra("app_id", 800);
        intent.putExtra("toid", newItem.getUser() == null ? "" : newItem.getUser().getMemberid());
        intent.putExtra("replyIdStr", "");
        intent.putExtra("reply_nick", newItem.getUser() == null ? "" : newItem.getUser().getNickname());
        intent.putExtra("votetype",newItem.getPkinfo().getStatus()+"");
        getContext().startActivity(intent);
    }
}
