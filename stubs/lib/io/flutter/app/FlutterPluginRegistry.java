// Stand-in for the Flutter engine's io.flutter.app.FlutterPluginRegistry: a FlutterView's plugins;
// hands an activity result to the plugins' listeners until one takes it.
package io.flutter.app;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class FlutterPluginRegistry implements PluginRegistry, PluginRegistry.ActivityResultListener {
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
