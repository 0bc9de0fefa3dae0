/*
 * Shows hot search topics in a two-column grid that the topic feed adds as a header, with nested
 * scrolling turned off. showTopics hides the whole view when there are no topics. Otherwise it
 * refills the adapter and rebinds both click handlers, so the "more" entry opens the hot list id
 * of the latest data and a tap on a grid item opens that item through TopicLauncher.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.adapter.HotTopicAdapter;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanTopicEntity;
import com.drabetro.cloud.changjiangribao.paoquan.navigation.TopicLauncher;
import com.drabetro.cloud.entities.NewItem;

public class HotTopicListView extends LinearLayout {
    private HotTopicAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.more_view)
    TextView moreView;

    public HotTopicListView(Context context) {
        this(context, null);
    }

    public HotTopicListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hot_topic_list, this);
        ButterKnife.bind(this);
        adapter = new HotTopicAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void showTopics(PaoQuanTopicEntity.HotSearchTopic topic) {
        // A null topic, a null list or an empty list all hide the view; the topic fragment reads
        // this visibility to decide whether to add the view as a header.
        if (topic == null || topic.getLists() == null || topic.getLists().size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // The adapter is attached only once data exists. The clearData followed by appendData
            // replaces the previous topics instead of appending.
            recyclerView.setAdapter(adapter);
            adapter.clearData();
            adapter.appendData(topic.getLists());
            // Both listeners are set again on each call, so they use the current topic and replace
            // the earlier handlers.
            moreView.setOnClickListener(v -> onMoreClicked(topic, v));
            adapter.setOnItemClickListener((position, view) -> onTopicItemClicked(position, view));
        }
    }

    private void onMoreClicked(PaoQuanTopicEntity.HotSearchTopic topic, View v) {
        TopicLauncher.openHotTopic(getContext(), topic.getHotlistid());
    }

    private void onTopicItemClicked(int position, View view) {
        NewItem newsItem = adapter.getItem(position);
        TopicLauncher.openTopicNew(getContext(), newsItem);
    }
}
