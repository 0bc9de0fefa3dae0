// Stand-in for android.support.v4.app.ActivityCompat (support-v4). It compiles ahead of the r7 jar's
// class of the same name, so it keeps r7's member that r7's own TaskStackBuilder calls (startActivities)
// and adds shouldShowRequestPermissionRationale, which r7 lacks.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {
    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
