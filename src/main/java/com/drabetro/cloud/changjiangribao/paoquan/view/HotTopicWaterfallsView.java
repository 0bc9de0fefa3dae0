/*
 * Renders items as a two-column vertical staggered grid and opens PaoQuanDetailActivity for the
 * tapped item. init builds the layout manager and a WaterfallAdapter, registers this view as the
 * adapter's click listener, and attaches the adapter. There is no Context-only constructor, so
 * creating it in code needs an AttributeSet argument.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.WaterfallAdapter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter.OnItemClickListener;

public class HotTopicWaterfallsView extends RecyclerView implements OnItemClickListener
{

    private WaterfallAdapter adapter;

    public HotTopicWaterfallsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HotTopicWaterfallsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // With nested scrolling off, a parent scrolling container moves the grid rather than the
        // grid scrolling on its own.
        setNestedScrollingEnabled(false);
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new WaterfallAdapter(context);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    @Override
    public void itemClick(int position, View view)
    {
        // Unlike HotTopicView, this sends the whole adapter item at the clicked position rather
        // than just its content id.
        Intent intent = new Intent(getContext(), PaoQuanDetailActivity.class);
        // The item travels as a Serializable extra (NewItem is Serializable).
        intent.putExtra("newItem", adapter.getItem(position));
        getContext().startActivity(intent);
    }
}
