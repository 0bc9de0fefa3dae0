/*
 * Popup dialog that lets the user dismiss a list item as uninteresting. showNearView places the
 * dialog beside an anchor view, and the arrow and rounded background change depending on whether
 * the anchor is in the upper or lower half of the screen. It also sets the clickable row to call
 * submitNoInterested. That method sends the request through CTMediaCloudRequest and then shows a
 * success toast. It removes the item's row from the RecyclerView's BaseRecyclerAdapter and
 * dismisses the dialog without waiting for the response. The content is inflated and bound in the
 * constructor, so the bound views exist before showNearView runs.
 */
package com.drabetro.cloud.changjiangribao.list.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.zt.player.CTUtils;

public class NoInterestedDialog extends Dialog {

    @BindView(R.id.filter_triangle_image)
    ImageView filterImage;

    @BindView(R.id.no_interested_view)
    LinearLayout noInterestedView;

    @BindView(R.id.no_interested_dialog_layout)
    RelativeLayout noInterestedDialogLayout;
    /**
     * List whose adapter loses the row on submit; if it is null, no row is removed.
     */
    private RecyclerView recyclerView;

    public NoInterestedDialog(Context context, RecyclerView recyclerView) {
        // Uses the custom_dialog theme by default.
        this(context, R.style.custom_dialog,recyclerView);
    }

    public NoInterestedDialog(Context context, int themeResId,RecyclerView recyclerView) {
        super(context, themeResId);
        this.recyclerView=recyclerView;
        inflateContentView();
    }

    private void inflateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.no_interested_dialog_view, null);
        // Binding happens before setContentView, and the bound fields are used later by
        // showNearView.
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    public void showNearView(final NewItem item,final RecyclerView.ViewHolder viewHolder, View anchor) {
        if (item == null) {
            return;
        }
        // Items whose isIsxianjian flag is false get no dialog at all.
        if (!item.isIsxianjian()){
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        boolean showAbove;
        // Example: with a screen height of 1920 and an anchor top at y=800, 800 < 960, so the
        // upper-half layout is used.
        if (location[1] < DeviceUtils.getScreenHeight(getContext())/2) {
            showAbove = true;
        } else {
            showAbove = false;
        }

        if (showAbove) {
            // Upper half: the content block is laid out below the triangle image, so the arrow
            // sits on top.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noInterestedDialogLayout
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.filter_triangle_image);
            noInterestedDialogLayout.setLayoutParams(layoutParams);
            noInterestedDialogLayout.setBackgroundResource(R.drawable.shape_rectangle_ffffff_180_top);
            filterImage.setImageResource(R.drawable.no_interested_filter_triangle_down);
        } else {
            // Lower half: the triangle is laid out below the content block, so the arrow sits at
            // the bottom.
            noInterestedDialogLayout.setBackgroundResource(R.drawable.shape_rectangle_ffffff_180_bottom);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) filterImage
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.no_interested_dialog_layout);
            filterImage.setLayoutParams(layoutParams);
            filterImage.setImageResource(R.drawable.no_interested_filter_triangle_up);
        }

        // The listener is replaced on every call so that it captures the current item and view
        // holder.
        noInterestedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNoInterested(item,viewHolder);
            }
        });

        // The dialog is shown before measuring and before the window attributes are changed, so
        // the decor view already holds the inflated content.
        this.show();

        View view = this.getWindow().getDecorView();

        // Unspecified specs give the content's natural size, which the offsets below subtract.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int popupHeight = view.getMeasuredHeight();
        int popupWidth = view.getMeasuredWidth();

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width=getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_115DP);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TOP|LEFT gravity makes lp.x and lp.y absolute offsets from the window's top-left corner;
        // the width is fixed and the height wraps.
        lp.gravity = Gravity.TOP |Gravity.LEFT;
        if (showAbove) {
            // Example: anchor top 800, status bar 60, anchor measured width 48 gives y = 800 - 60
            // + 48 = 788.
            lp.y = location[1] - CTUtils.getStatusBarHeight(getContext()) + anchor.getMeasuredWidth();
        } else {
            // Places the popup's bottom at the anchor's top. Example: anchor top 1500, popup
            // height 300, status bar 60 gives y = 1140.
            lp.y = location[1] - popupHeight- CTUtils.getStatusBarHeight(getContext());
        }
        // Puts the popup's right edge at the anchor's horizontal centre. Example: anchor left 900,
        // popup width 400, anchor width 48 gives x = 900 - 400 + 24 = 524.
        lp.x = location[0] - popupWidth+anchor.getMeasuredWidth()/2;
        this.getWindow().setAttributes(lp);

    }

    private void submitNoInterested(NewItem item,final RecyclerView.ViewHolder viewHolder) {
        // The subscriber's success and failure callbacks leave the UI unchanged; all visible
        // effects follow below.
        CTMediaCloudRequest.getInstance().noInterested(item.getContentid(),
                item.getAppid(), item.getSiteid(), new CmsBackgroundSubscriber<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
                handleSuccessText(result);
            }

            public void handleSuccessText(String message){

            }

            @Override
            public void onFailure(String msg) {

            }
        });
        // The toast, row removal and dismiss run right after the request is issued, whatever its
        // outcome.
        ToastUtils.show(getContext(), getContext().getString(R.string.filter_success));
        // The adapter position counts header rows, so the header count is subtracted to get the
        // data index. Example: position 5 with 1 header removes item 4.
        if (recyclerView!=null && recyclerView.getAdapter()!=null && recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).removeItem(viewHolder.getAdapterPosition() - ((BaseRecyclerAdapter) recyclerView.getAdapter()).getHeaderCount());
        }
        this.dismiss();
    }

}
