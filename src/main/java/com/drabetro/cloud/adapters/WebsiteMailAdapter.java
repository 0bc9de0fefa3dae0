/*
 * Fills every mailbox row from the single item layout, so one view type serves all items and any
 * row view can be reused for any message.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

import cn.cjn.zscd.R;

/**
 * The mailbox's rows: each message's title and time, then the answer when there is one, else
 * that it waits for one.
 */
public class WebsiteMailAdapter extends BaseRecyclerAdapter<NewItem> {

    public WebsiteMailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.my_list_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        NewItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getTitle());
        // A null or empty reply counts as no answer. The answer string is a format resource that
        // takes the reply text as its argument.
        String answer = TextUtils.isEmpty(item.getReply_content()) ? context.getString(R.string.website_mail_waiting)
                : context.getString(R.string.website_mail_answer, item.getReply_content());
        ((TextView) holder.itemView.findViewById(R.id.desc)).setText(item.getPublished() + "\n" + answer);
    }
}
