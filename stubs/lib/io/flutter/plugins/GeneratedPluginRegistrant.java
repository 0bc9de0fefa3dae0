// Stand-in for the io.flutter.plugins.GeneratedPluginRegistrant that the Flutter tool generates from
// the Dart module's plugins. The stand-in engine has no Dart module, so there are no plugins to register.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
