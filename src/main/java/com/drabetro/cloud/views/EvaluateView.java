/*
 * Lets the user pick one of three rating levels and submit it. Each constructor reads
 * evaluate_type, inflates the shared layout into this view, then inflates one of two submit stubs,
 * and bindViews wires the three level views to this class's click handler and the stub root to
 * notifySubmit. Every level change, whether from a tap or from setEvaluateLevel, goes through
 * setCurrentLevel, which clamps the value, moves the check mark and enables submit only while a
 * level is chosen. currentLevel is the shared state that getEvaluateLevel reads and the callback
 * receives.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckedTextView;

import com.wondertek.cj_yun.R;

/**
 * Custom rating view with three checkable levels (0 to 2) and a submit view; the layout variant
 * comes from the evaluate_type attribute.
 */
public class EvaluateView extends ConstraintLayout implements View.OnClickListener {

    /**
     * When null, submit taps are ignored.
     */
    private EvaluateCallback callback = null;
    /**
     * Root of the inflated submit stub, which also acts as the submit button; stays null when the
     * type matched no stub.
     */
    private View submitView;
    /**
     * Index equals level, and each entry must be a CheckedTextView because updateCheckedLevel
     * casts it.
     */
    private View[] levelViews;
    /**
     * -1 means no level is chosen; otherwise it is 0 to 2 and indexes levelViews.
     */
    private int currentLevel = -1;

    public EvaluateView(Context context) {
        super(context);
        initView(null, 0);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    //设置提交回调
    public void setCallback(EvaluateCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when no stub was inflated. Disabling hides the submit view with GONE and leaves
     * the level views visible but not clickable.
     */
    public void setEvaluateEnable(boolean enable) {
        if (levelViews != null && submitView != null) {
            for (View view : levelViews) {
                view.setEnabled(enable);
            }
            submitView.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void setEvaluateLevel(int level) {
        setCurrentLevel(level);
    }

    public int getEvaluateLevel() {
        return currentLevel;
    }

    /**
     * The level is set first, which sets the submit view's enabled state; the enable flag then
     * shows or hides it.
     */
    public void setEvaluateStatus(int level, boolean enable) {
        setEvaluateLevel(level);
        setEvaluateEnable(enable);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        // With no attributes, as from the one-argument constructor, evaluate_type falls back to 0.
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.EvaluateView, defStyleAttr, 0);
        int type = attrArray.getInteger(R.styleable.EvaluateView_evaluate_type, 0);
        attrArray.recycle();
        // Passing this as the parent attaches the layout here, so the returned view is this view
        // and the lookups below search its whole tree.
        View view = inflate(getContext(), cn.cjn.zscd.R.layout.cusview_evaluate, this);
        ViewStub viewStub = null;
        switch (type) {
            case 0:
                viewStub = view.findViewById(cn.cjn.zscd.R.id.evaluate_submit);
                break;
            case 1:
                viewStub = view.findViewById(cn.cjn.zscd.R.id.evaluate_submit_corners);
                break;
            default:
                viewStub = null;
                break;
        }
        if (viewStub != null) {
            // The stub is replaced by its layout, and the returned root becomes the submit view.
            view = viewStub.inflate();
            bindViews(view);
        }
    }

    private void bindViews(View root) {
        submitView = root;
        // Ids are looked up on the whole view, not only the stub root, and this array order is
        // what ties each view to its level.
        levelViews = new View[]{
                findViewById(cn.cjn.zscd.R.id.evaluate_level_0),
                findViewById(cn.cjn.zscd.R.id.evaluate_level_1),
                findViewById(cn.cjn.zscd.R.id.evaluate_level_2)
        };
        for (View levelView : levelViews) {
            levelView.setOnClickListener(this);
        }
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySubmit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Tapping the level that is already chosen leaves it checked, so a tap cannot clear the
        // choice.
        switch (v.getId()) {
            case cn.cjn.zscd.R.id.evaluate_level_0:
                setCurrentLevel(0);
                break;
            case cn.cjn.zscd.R.id.evaluate_level_1:
                setCurrentLevel(1);
                break;
            case cn.cjn.zscd.R.id.evaluate_level_2:
                setCurrentLevel(2);
                break;
        }
    }

    /**
     * Clamps out-of-range input, so 5 becomes 2 and -3 becomes -1; submit is enabled only for 0 to
     * 2.
     */
    private void setCurrentLevel(int level) {
        if (level < -1) {
            level = -1;
        } else if (level > 2) {
            level = 2;
        }
        updateCheckedLevel(level);
        setSubmitEnabled(-1 != level);
    }

    private void updateCheckedLevel(int level) {
        // Skipping an unchanged level keeps the previous view from being unchecked and rechecked.
        // Without level views (a type that matched no stub) only the level is kept.
        if (level == currentLevel || levelViews == null) {
            currentLevel = level;
            return;
        }
        // The previous view is unchecked first, so only one level shows as checked.
        if (-1 != currentLevel) {
            //还原上一个
            CheckedTextView levelView = (CheckedTextView) levelViews[currentLevel];
            levelView.setChecked(false);
        }
        if (-1 != level) {
            CheckedTextView levelView = (CheckedTextView) levelViews[level];
            levelView.setChecked(true);
        }
        currentLevel = level;

    }

    //通知当前提交
    private void notifySubmit() {
        if (callback != null) {
            // Sends the level held when submit is tapped.
            callback.onSubmit(this, currentLevel);
        }
    }

    //设置提交按钮的状态
    private void setSubmitEnabled(boolean enabled) {
        if (submitView != null) {
            submitView.setEnabled(enabled);
        }
    }


    //提交回调
    public interface EvaluateCallback {
        /**
         * Gets the source view as well, so one callback can tell several rating views apart.
         */
        void onSubmit(EvaluateView view, int currentLevel);
    }

}
