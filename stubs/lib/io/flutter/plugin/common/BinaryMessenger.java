// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger: channel messages between
// native code and Dart, passed as MethodCall objects (no binary codec in the stand-in).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
