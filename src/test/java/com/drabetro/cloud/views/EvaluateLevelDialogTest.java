package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.cjn.zscd.R;

/**
 * Rating a complaint's reply: submit stays off until a level is chosen, then reports it 0-based;
 * reset clears the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateLevelDialogTest {

    @Test
    public void submitReportsTheChosenLevelOnlyOnceOneIsChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluateLevelDialog dialog = new EvaluateLevelDialog(activity);
        List<Integer> levels = new ArrayList<>();
        dialog.setOnLevelSelectedListener((d, level) -> levels.add(level));
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // The submit button is the stub inflated under the row of levels.
        View button = ((ViewGroup) root.findViewById(R.id.evaluate_level_0).getParent().getParent()).getChildAt(1);
        assertFalse(button.isEnabled());

        // The third level, which the listener reports as 2.
        root.findViewById(R.id.evaluate_level_2).performClick();
        button.performClick();
        // Reset after submit: the button turns off again and nothing more may be reported.
        dialog.reset();
        assertFalse(button.isEnabled());
        // One entry only: a second would mean submit fired while off, or reset reported a level.
        assertEquals("[2]", levels.toString());
    }
}
