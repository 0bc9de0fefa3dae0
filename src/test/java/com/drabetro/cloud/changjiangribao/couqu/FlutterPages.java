package com.drabetro.cloud.changjiangribao.couqu;

import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.List;

/** The Dart side of the live pages in tests: finding a screen's page, its calls and what it was sent. */
final class FlutterPages {

    static FlutterView find(View root) {
        return find(root, FlutterView.class);
    }

    /**
     * Searches depth-first in child order and returns the first match. The root itself counts if
     * it matches, and the result is null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A call the page makes to native code; true when it was handled. */
    static boolean dart(FlutterView page, String method, Object arguments) {
        // A one-element array, because the anonymous Result can only capture effectively final
        // locals.
        final boolean[] handled = new boolean[1];
        page.invokeFromDart(FlutterPageTracker.CHANNEL, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                handled[0] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
        // Read straight after the call, so only a success delivered synchronously counts. An
        // error, notImplemented or a later reply all give false.
        return handled[0];
    }

    /** The last call of that name native code sent the page, or null. */
    static MethodCall lastSent(FlutterView page, String method) {
        List<MethodCall> calls = page.getSentToDart(FlutterPageTracker.CHANNEL);
        // Walks from the end so the most recent call of that name is the one returned.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i);
            }
        }
        return null;
    }
}
