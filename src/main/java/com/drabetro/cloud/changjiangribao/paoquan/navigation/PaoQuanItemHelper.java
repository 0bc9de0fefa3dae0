/*
 * Chooses, creates and fills the row view for a paoquan list item, and styles the status badge
 * that the complaint detail screen also uses. getViewType decides the row type from the item's
 * style and the newComplaintList flag, and createViewHolder builds a holder for that type.
 * bindViewHolder recomputes the type and casts the holder to match, so callers must pass the same
 * item and flag to both steps or the cast fails. bindStatus maps a numeric status to a color and a
 * label.
 */
package com.drabetro.cloud.changjiangribao.paoquan.navigation;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.paoquan.view.PKView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterView;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * This the router and factory to create various paoquan views.
 * It will route given data to corresponding view.
 */
public class PaoQuanItemHelper {
    /**
     * View type ids returned by getViewType and switched on by createViewHolder and
     * bindViewHolder.
     */
    public static final int TYPE_PK_VIEW = 1101;
    public static final int TYPE_POSTER_VIEW = 1102;
    public static final int TYPE_COMPOUNDITEM_VIEW = 1103;

    /**
     * Order matters: an empty style always gives the poster view and "pk" always gives the PK
     * view, even in a complaint list. Any other style gives the complaint row only when
     * newComplaintList is true. For example, style "pk" with the flag true gives TYPE_PK_VIEW.
     */
    public static int getViewType(NewItem newItem, boolean newComplaintList) {

        if (TextUtils.isEmpty(newItem.getStyle())) {
            return TYPE_POSTER_VIEW;
        }
        if ("pk".equals(newItem.getStyle())) {
            return TYPE_PK_VIEW;
        }
        if(newComplaintList){
            return TYPE_COMPOUNDITEM_VIEW;
        }
        return TYPE_POSTER_VIEW;
    }
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerViewWithHeaderFooter.BaseViewHolder viewHolder;
        // Any unknown view type falls back to a poster holder.
        switch (viewType) {
            case TYPE_PK_VIEW:
                viewHolder = new PKViewHolder(new PKView(context));
                break;
            case TYPE_COMPOUNDITEM_VIEW:
                viewHolder = new ComplaintViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adp_my_complaints_item, parent, false));
                break;
            case TYPE_POSTER_VIEW:
            default:
                viewHolder = new PosterViewHolder(new PosterView(context));
                break;
        }
        return viewHolder;
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, NewItem newItem,boolean newComplaintList,String style,RecyclerView recyclerView) {
        // getViewType returns only these three types, so every call reaches one of the bind calls.
        switch (getViewType(newItem,newComplaintList)) {
            case TYPE_PK_VIEW:
                ((PKViewHolder) holder).bind(newItem);
                break;
            case TYPE_POSTER_VIEW:
                ((PosterViewHolder) holder).bind(newItem,style,recyclerView);
                break;
            case TYPE_COMPOUNDITEM_VIEW:
                ((ComplaintViewHolder) holder).bind(newItem);
                break;
        }
    }


    public static class PosterViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        PosterView posterView;

        public PosterViewHolder(PosterView view) {
            super(view);
            posterView = view;
        }

        public void bind(NewItem newItem,String style,RecyclerView recyclerView) {
            posterView.bind(newItem,style,this,recyclerView);
        }
    }


    public static class PKViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        PKView pkView;

        public PKViewHolder(PKView view) {
            super(view);
            pkView = view;
        }

        public void bind(NewItem newItem) {
            // The adapter position is read at bind time and passed along with the item.
            pkView.bind(newItem, true, getAdapterPosition());
        }

    }

    public static class ComplaintViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private TextView titleView;
        private TextView statusView;
        private TextView dateView;
        private View evaluateButton;
        private View dividerLine;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            statusView = itemView.findViewById(R.id.status);
            dateView = itemView.findViewById(R.id.publish_date);
            evaluateButton = itemView.findViewById(R.id.evaluate_button);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }

        public void bind(NewItem item) {
            titleView.setText(item.getTitle());
            bindStatus(statusView, item);
            dateView.setText(item.getPublished());
            updateEvaluateVisibility(item);
        }

        /**
         * The evaluate button and its divider share one visibility: visible only for status 2 with
         * evaluate level 0, and gone otherwise.
         */
        private void updateEvaluateVisibility(NewItem item) {
            int visibility = View.GONE;
            if (2 == item.getStatus() && item.getEvaluate_level() == 0) {
                visibility = View.VISIBLE;
            }
            evaluateButton.setVisibility(visibility);
            dividerLine.setVisibility(visibility);
        }

        /**
         * Call after bind: the listener is set only while the button is visible, and a hidden
         * button gets null, so a reused row keeps no earlier listener.
         */
        public void setEvaluateClickListener(View.OnClickListener listener) {
            evaluateButton.setOnClickListener(evaluateButton.getVisibility() != View.VISIBLE ? null : listener);
        }
    }

    /**
     * Border and text use the same status color over a white fill, with a 1dp border and 2dp
     * corners. For example, status 1 gives the wait_to_reply text in color_ffba75, and status 7
     * hides the badge.
     */
    public static void bindStatus(TextView status, NewItem item) {
        // Visibility is reset first because a reused view may have been hidden for an unknown
        // status.
        status.setVisibility(View.VISIBLE);
        int textColorId, statusTextId, width, cornerRadius;
        width = status.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        cornerRadius = status.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        switch (item.getStatus()) {
            // Falls through to case 0 on purpose so textColorId and statusTextId are always
            // assigned before use.
            default:
                // unknown status: hidden, but still styled like pending
                status.setVisibility(View.GONE);
            case 0:
                textColorId = R.color.color_fe9191;
                statusTextId = R.string.pending_audit;
                break;
            case 1:
                textColorId = R.color.color_ffba75;
                statusTextId = R.string.wait_to_reply;
                break;
            case 2:
                textColorId = R.color.color_88e2ab;
                statusTextId = R.string.have_reply;
                break;
            case -1:
                textColorId = R.color.color_fe9191;
                statusTextId = R.string.not_pass;
                break;
        }
        status.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(
                cornerRadius, status.getResources().getColor(textColorId), Color.WHITE, width));
        status.setTextColor(status.getResources().getColor(textColorId));
        status.setText(statusTextId);
    }
}
