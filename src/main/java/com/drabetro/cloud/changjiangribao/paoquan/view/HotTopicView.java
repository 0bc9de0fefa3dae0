/*
 * Shows one hot topic as a title, a summary and a reply preview, and opens PaoQuanDetailActivity
 * when tapped. Every constructor reaches initView, which inflates the layout into this
 * LinearLayout and binds the view fields. bind then fills those fields from a NewItem. A tap on
 * the card opens the detail with isJumpComment false, while the more-comment link opens it with
 * true.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.entities.NewItem;

public class HotTopicView extends LinearLayout
{

    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.topic_reply)
    PosterReplyView topicReply;
    @BindView(R.id.more_comment)
    TextView moreComment;

    public HotTopicView(Context context)
    {
        this(context, null);
    }

    public HotTopicView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HotTopicView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_hot_topic, this);
        ButterKnife.bind(this);
    }

    /**
     * Can be called again on the same view, and each call replaces both click listeners. A null
     * item hides the whole view and leaves the earlier texts untouched.
     */
    public void bind(final NewItem item)
    {
        if(item == null){
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }
        title.setText(item.getTitle());
        content.setText(item.getSummary());
        topicReply.setItem(item.getComment_content(), 800);
        setOnClickListener(v -> {
            onTopicClick(item, v);
        });
        // The more-comment link is hidden when the item carries no comment content.
        moreComment.setVisibility(item.getComment_content() == null ? GONE : VISIBLE);
        moreComment.setOnClickListener(v -> {
            onCommentClick(item, v);
        });
    }

    private void onTopicClick(NewItem item, View view)
    {
        openDetail(item, false);
    }

    private void onCommentClick(NewItem item, View view)
    {
        openDetail(item, true);
    }

    /**
     * Both click paths end here. The detail screen gets the content id and a flag that is true
     * only when the call came from the more-comment link.
     */
    private void openDetail(NewItem item, boolean isJumpComment)
    {
        Intent intent = new Intent(getContext(), PaoQuanDetailActivity.class);
        intent.putExtra("contentId", item.getContentid());
        intent.putExtra("isJumpComment", isJumpComment);
        getContext().startActivity(intent);
    }
}
