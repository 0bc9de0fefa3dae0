package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.ButterKnife;

/**
 * The pages' base: initData once per page (its onCreate, paired with onDestroy); each view
 * creation inflates getLayoutId(), binds it with ButterKnife, then initView(view) and
 * afterViewInit. Clicks come to onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity currentActivity;
    protected ImageLoader imageLoader;
    private View contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before onCreate, so initData can already use currentActivity and imageLoader.
        currentActivity = activity;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists: findView returns null here.
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaced on each view creation, so findView always reads the latest view.
        contentView = inflater.inflate(getLayoutId(), container, false);
        // Bound before initView, so the bound fields are set when initView runs.
        ButterKnife.bind(this, contentView);
        initView(contentView);
        afterViewInit();
        return contentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    @Override
    public abstract void onClick(View v);

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(currentActivity, cls));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * The host's back key, offered to the page first; true when the page used it.
     */
    public boolean onKeyCodeBack() {
        return false;
    }

    /**
     * Permission answers reach the page through its host activity's callback.
     */
    public void setPermissionCallback(BaseFragmentActivity.PermissionCallback callback) {
        // A host that is not a BaseFragmentActivity never receives the callback.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setPermissionCallback(callback);
        }
    }
}
