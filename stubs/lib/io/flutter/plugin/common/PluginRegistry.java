// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: where plugins are
// registered, and the listener of activity results that plugins add.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
