// Stand-in for the Flutter engine's add-to-app facade io.flutter.facade.Flutter. The engine is a plain
// stand-in: createView gives a FlutterView that keeps its route and passes channel messages (see
// FlutterView); no Dart runs.
package io.flutter.facade;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

import io.flutter.view.FlutterView;

public final class Flutter {
    /**
     * The lifecycle is ignored here; Flutter's createView ties the view's resume, pause and
     * destroy to it.
     */
    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        FlutterView view = new FlutterView(activity);
        view.setInitialRoute(initialRoute);
        return view;
    }
}
