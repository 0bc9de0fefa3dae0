/*
 * Reuses the paged list of MyPostsFragment for post type 2 and adds rating. Its
 * ClickableNewsAdapter reports a position that opens EvaluateLevelDialog; the chosen level goes to
 * the server through sendReplyEvaluate and, on success, is written into the list item. Tapping a
 * row opens ComplaintsDetailActivity for a result, and a returned position and level update that
 * same row. onDetach cancels the pending request and drops both dialogs.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.changjiangribao.paoquan.activity.ComplaintsDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.BasePaoquanAdapter;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.ClickableNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.EvaluateLevelDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;

public class MyComplaintsFragment extends MyPostsFragment {
    private OpenCmsClient cmsClient;
    private Dialog progressDialog;
    private EvaluateLevelDialog evaluateDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected int getPostType() {
        // Replaces the 1 of MyPostsFragment; requstMyPosts receives this value to choose which
        // posts load.
        return 2;
    }

    @Override
    protected BasePaoquanAdapter createAdapter() {
        // Called from MyPostsFragment.initView, so this adapter is the one stored in the shared
        // protected adapter field.
        return new ClickableNewsAdapter(currentActivity, new ClickableNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showEvaluateDialog(position);
            }
        });
    }

    @Override
    public void itemClick(int position, View view) {
        NewItem newItem = adapter.getItem(position);
        // The item is changed in place, so the row in the list also keeps appid 800.
        newItem.setAppid(800);
        Intent intent = new Intent(currentActivity, ComplaintsDetailActivity.class);
        intent.putExtra("newItem", newItem);
        intent.putExtra("position", position);
        // The request code 241 must match the check in onActivityResult.
        startActivityForResult(intent, 241);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 241 counts; a missing position extra becomes -1 and is
        // ignored, and a missing level becomes 0.
        if (Activity.RESULT_OK == resultCode && 241 == requestCode) {
            updateEvaluateLevel(data.getIntExtra("position", -1), data.getIntExtra("level", 0));
        }
    }

    private void updateEvaluateLevel(int position, int level) {
        // Example: position 3 with level 4 sets item 3 to 4 and redraws only that row, passing the
        // item as the payload.
        if (-1 != position) {
            NewItem item = adapter.getItem(position);
            item.setEvaluate_level(level);
            adapter.notifyItemChanged(position, item);
        }
    }

    private void showEvaluateDialog(final int position) {
        // The dialog is built once and reset on later opens; the listener is set again each time
        // so it captures the current position.
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateLevelDialog(currentActivity);
        } else {
            evaluateDialog.reset();
        }
        evaluateDialog.setOnLevelSelectedListener(new EvaluateLevelDialog.OnLevelSelectedListener() {
            @Override
            public void onLevelSelected(Dialog dialog, int level) {
                // The level is sent plus one: a listener value of 0 is sent and stored as 1.
                sendEvaluate(dialog, position, level + 1);
            }
        });
        evaluateDialog.show();
    }

    private void sendEvaluate(final Dialog dialog, final int position, final int level) {
        if (progressDialog == null) {
            progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        }
        // A spinner that is still showing means a request is running, so a second selection is
        // dropped.
        if (progressDialog.isShowing()) return;
        progressDialog.show();
        // The client is kept so onDetach can cancel it; the content id is read from the item at
        // position when the request is sent.
        cmsClient = CTMediaCloudRequest.getInstance().sendReplyEvaluate(
                AccountUtils.getMemberId(currentActivity),
                adapter.getItem(position).getContentid(), level,
                String.class, new CmsSubscriber<String>(currentActivity) {
                    @Override
                    public void onSuccess(String result) {
                        onEvaluateSuccess(result);
                    }

                    // Closes the spinner and the rating dialog, then stores the level locally so
                    // the row shows it without a reload.
                    public void onEvaluateSuccess(String data) {
                        progressDialog.dismiss();
                        dialog.dismiss();
                        updateEvaluateLevel(position, level);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only the spinner closes; the rating dialog stays open for
                        // another try.
                        progressDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (cmsClient != null) {
            cmsClient.cancelRequests();
        }
        // Dialogs are dismissed and set to null, so a later attach builds new ones.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }
    }
}
