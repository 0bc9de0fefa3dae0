// Stand-in for the Flutter engine's io.flutter.app.FlutterPluginRegistry: a FlutterView's plugins. The
// stand-in engine registers none, so no plugin takes an activity result.
package io.flutter.app;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

public class FlutterPluginRegistry implements PluginRegistry {
    /**
     * Always false in this stub; Flutter's gives true when a registered plugin handles the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
