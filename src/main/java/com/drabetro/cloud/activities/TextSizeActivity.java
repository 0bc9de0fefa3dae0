/*
 * Stores an index from 0 to 2 in the settings and maps it to one of three sp sizes through
 * SIZES_SP; textSizeSp lets other screens read the current size the same way. The radio group is
 * checked from the stored index before its listener is attached, so restoring the choice does not
 * save it again.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

import cn.cjn.zscd.R;

/**
 * The articles' text size: small, standard or large, kept in the settings under "text_size"
 * (0, 1, 2); the sample and a post's body (PaoQuanDetailHeader) show the chosen size.
 */
public class TextSizeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String KEY_TEXT_SIZE = "text_size";
    /**
     * Same order as SIZES_SP: index i in both arrays is one choice.
     */
    private static final int[] OPTIONS = {R.id.text_size_small, R.id.text_size_normal, R.id.text_size_large};
    private static final int[] SIZES_SP = {14, 17, 20};

    private TextView sample;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_size;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_text_size);
        sample = findView(R.id.text_size_sample);
    }

    @Override
    protected void afterViewInit() {
        RadioGroup group = findView(R.id.text_size_group);
        // Stored as a long with default 1, standard; the cast gives the array index, so 2 checks
        // the large button.
        group.check(OPTIONS[(int) XmlUtils.getInstance(this).getKeyLongValue(KEY_TEXT_SIZE, 1)]);
        sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp(this));
        group.setOnCheckedChangeListener(this);
    }

    /** The chosen articles' text size, in sp. */
    public static int textSizeSp(Context context) {
        // Same default as the screen: with nothing stored this gives 17 sp.
        return SIZES_SP[(int) XmlUtils.getInstance(context).getKeyLongValue(KEY_TEXT_SIZE, 1)];
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i] == checkedId) {
                // Saves the index, not the sp value; readers map it through SIZES_SP.
                XmlUtils.getInstance(this).saveKey(KEY_TEXT_SIZE, i);
                sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZES_SP[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
