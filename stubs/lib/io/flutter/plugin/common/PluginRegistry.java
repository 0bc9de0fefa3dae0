// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: where plugins are
// registered.
package io.flutter.plugin.common;

/**
 * Empty in this stub; Flutter's declares registrarFor, hasPlugin and valuePublishedByPlugin.
 */
public interface PluginRegistry {
}
