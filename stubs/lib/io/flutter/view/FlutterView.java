// Stand-in for the Flutter engine's io.flutter.view.FlutterView: a plain surface showing a Dart page
// that does not run. It keeps its initial route and carries method-channel messages without a codec:
// native code registers handlers and sends calls (MethodChannel); the "Dart" side is invokeFromDart
// (a call the page would make) and getSentToDart (what native sent it). The page has only its initial
// route, so popping it leaves the Flutter screen, as Dart's SystemNavigator.pop would.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterView extends SurfaceView implements BinaryMessenger {
    private String initialRoute;
    private final FlutterPluginRegistry pluginRegistry = new FlutterPluginRegistry();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentToDart = new HashMap<>();

    public FlutterView(Context context) {
        super(context);
    }

    public void setInitialRoute(String route) {
        // Only kept here; Flutter's also sends setInitialRoute to Dart on flutter/navigation.
        initialRoute = route;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public void popRoute() {
        send("flutter/navigation", new MethodCall("popRoute", null));
        // Finishing is this stub's; Flutter's popRoute only messages Dart, which decides whether
        // to leave.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        List<MethodCall> calls = sentToDart.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            sentToDart.put(channel, calls);
        }
        calls.add(call);
    }

    /** The Dart page's side: a call it makes on a channel, answered through result. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** The Dart page's side: the calls native code sent it on a channel, oldest first. */
    public List<MethodCall> getSentToDart(String channel) {
        List<MethodCall> calls = sentToDart.get(channel);
        return calls != null ? calls : new ArrayList<MethodCall>();
    }
}
