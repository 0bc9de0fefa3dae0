// Stand-in for the Flutter engine's io.flutter.app.FlutterActivity: an activity whose content is a
// FlutterView (stand-in engine) on the intent's "route", "/" by default; back pops the route.
package io.flutter.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

/**
 * Unlike Flutter's, this forwards no lifecycle events to its view.
 */
public class FlutterActivity extends Activity implements PluginRegistry {
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FlutterView(this);
        String route = getIntent().getStringExtra("route");
        flutterView.setInitialRoute(route != null ? route : "/");
        setContentView(flutterView);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    @Override
    public void onBackPressed() {
        flutterView.popRoute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        flutterView.getPluginRegistry().onActivityResult(requestCode, resultCode, data);
    }
}
