package com.drabetro.cloud.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The screens' template order and the permission answer: an empty list when granted, the denied
 * permissions otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    public static class TestActivity extends BaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            steps.add("initData");
        }

        @Override
        protected void initView() {
            steps.add(findView(android.R.id.text1) != null ? "initView" : "no view");
        }

        @Override
        protected void afterViewInit() {
            steps.add("afterViewInit");
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void checkPermsAsksForMissingOnesAndAnswersTheCallback() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(Arrays.asList("initData", "initView", "afterViewInit"), activity.steps);
        List<List<String>> answers = new ArrayList<>();
        activity.setPermissionCallback(answers::add);
        String[] camera = {Manifest.permission.CAMERA};

        assertFalse(activity.checkPerms(camera));
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(camera), Arrays.asList(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, camera, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(request.requestCode, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.CAMERA), Collections.<String>emptyList()), answers);

        Shadows.shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.checkPerms(camera));
        assertEquals(2, answers.size());
    }
}
