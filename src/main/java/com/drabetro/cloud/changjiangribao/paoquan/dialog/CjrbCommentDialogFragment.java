/*
 * Shows one reply and its thread in a full-screen, top-aligned dialog with a reply-count header, a
 * close button, a write-comment box and an embedded CjrbInnerCommentFragment listing the thread.
 * The reply, count, app id and list position come from the arguments. The inner fragment calls
 * back onCommentCountChanged, which updates both the header and the reply item's count. Tapping
 * the write box opens CjrbCommentActivity aimed at this reply. When this fragment is destroyed, it
 * removes the inner fragment and tells the dismiss listener the position it was opened for.
 */
package com.drabetro.cloud.changjiangribao.paoquan.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.fragment.CjrbInnerCommentFragment;
import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;

/**
 * 描述：回复评论的dialog
 */

public class CjrbCommentDialogFragment extends DialogFragment implements View.OnClickListener, DetailWithCommentView.DetailCallback {

    public interface CommentDismissListener {
        void onDismiss(int position);
    }

    private PosterReplyItem replyItem;
    private int replyCount;
    private int appId;
    /**
     * Echoed back to CommentDismissListener so the caller knows which list row the dialog belonged
     * to.
     */
    private int position;

    private TextView countView;
    /**
     * Kept so onDestroy can remove the same fragment that initViews added.
     */
    private CjrbInnerCommentFragment innerFragment;
    private CommentDismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is prepared before any content is attached: no title, animations from the
        // AnimBottom style, a transparent background and top gravity.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND is set but with a zero dim amount, so whatever lies behind stays
        // undimmed.
        lp.dimAmount = 0f;
        lp.alpha = 1.0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // MATCH_PARENT on both axes makes the dialog cover the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_paoquan_comment, container);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Without arguments the fields keep their defaults, and replyItem stays null.
        if (getArguments() != null) {
            replyItem = (PosterReplyItem) getArguments().getSerializable("replyItem");
            replyCount = getArguments().getInt("replyCount", 0);
            appId = getArguments().getInt("appId", 0);
            position = getArguments().getInt("position", 0);
        }

        view.findViewById(R.id.close).setOnClickListener(this);
        countView = view.findViewById(R.id.text);
        // Must come after the arguments are read, since it also writes the count into replyItem.
        updateReplyCount(replyCount);

        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        RelativeLayout titleView = view.findViewById(R.id.title_view);
        // Of the eight corner radii, the first four get radius and the rest get 0, which in the
        // usual top-left-clockwise order rounds only the title bar's top corners.
        titleView.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Color.WHITE));

        int inputRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP);
        int inputBgColor = getResources().getColor(R.color.color_f4f6f9);
        int inputBorderColor = getResources().getColor(R.color.color_eff2f5);
        int inputBorderWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);

        TextView commentWrite = view.findViewById(R.id.comment_write);
        // The write box gets 16dp corners, a 1dp border and a light fill.
        commentWrite.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(inputRadius, inputBorderColor, inputBgColor, inputBorderWidth));
        commentWrite.setOnClickListener(this);

        CjrbInnerCommentFragment fragment = new CjrbInnerCommentFragment();
        fragment.setCommentCallback(this);
        Bundle args = new Bundle();
        args.putSerializable("replyItem", replyItem);
        args.putInt("appId", appId);
        fragment.setArguments(args);
        // Allowing state loss lets the commit run even after the host saved its state; the child
        // fragment reports count changes back through this class as its callback.
        // The support library here has no child fragments: the thread is added to the activity's
        // fragments and its view put into the container once created.
        innerFragment = fragment;
        getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        view.post(() -> ((ViewGroup) view.findViewById(R.id.container)).addView(fragment.getView()));
    }

    private void updateReplyCount(int replyCount) {
        // For example, 0 shows the no-reply text, while 3 fills the has_reply_count format with 3.
        if (replyCount == 0) {
            this.countView.setText(R.string.no_reply_now);
        } else {
            this.countView.setText(String.format(getString(R.string.has_reply_count), replyCount));
        }
        // Keeps the shared reply item's count in step with what the header shows.
        replyItem.setReply_count(replyCount);
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.comment_write:
                Intent intent = new Intent(getActivity(), CjrbCommentActivity.class);
                intent.putExtra("content_id", replyItem.getContent_id());
                intent.putExtra("app_id", appId);
                // A reply without a user sends empty strings for the target id and the nickname.
                intent.putExtra("toid", replyItem.getUser() == null ? "" : replyItem.getUser().getMemberid());
                intent.putExtra("replyIdStr", replyItem.getId());
                intent.putExtra("reply_nick", replyItem.getUser() == null ? "" : replyItem.getUser().getNickname());
                intent.putExtra("toReplyContent", replyItem.getContent());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCommentCountChanged(int count) {
        updateReplyCount(count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The inner fragment was added to the activity's fragment manager rather than as a child,
        // so it has to be removed here or it would outlive the dialog.
        getFragmentManager().beginTransaction().remove(innerFragment).commitAllowingStateLoss();
        // The position reported is the one read from the arguments, or 0 if none was given.
        if (dismissListener != null) {
            dismissListener.onDismiss(position);
        }
    }

    public void setDismissListener(CommentDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
