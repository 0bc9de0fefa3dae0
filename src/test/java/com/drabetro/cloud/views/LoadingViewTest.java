package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens' busy flag and the retry on the failed state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void statesSwitchTheBusyFlagAndOnlyFailedRetries() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        int[] retries = {0};
        view.setFailedClickListener(() -> retries[0]++);
        assertEquals(View.GONE, view.getVisibility());

        view.showLoading();
        assertTrue(view.isLoading());
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        view.showEmpty();
        assertFalse(view.isLoading());
        view.performClick();
        assertEquals(0, retries[0]);

        view.showFailed();
        assertFalse(view.isLoading());
        view.performClick();
        assertEquals(1, retries[0]);

        view.setIsLoading(true);
        view.hideLoading();
        assertFalse(view.isLoading());
        assertEquals(View.GONE, view.getVisibility());
        view.performClick();
        assertEquals(1, retries[0]);
    }
}
