/*
 * Resolves MainActivity through the package manager, which gives null unless the merged manifest
 * declares it. It then builds the activity and checks that its Flutter view starts on route "/".
 */
package com.example.couqu_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Flutter module's own screen: declared, and starting on the Flutter stand-in's default route. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void declaredModuleScreenStartsOnItsFlutterPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, MainActivity.class.getName());
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("/", activity.getFlutterView().getInitialRoute());
    }
}
