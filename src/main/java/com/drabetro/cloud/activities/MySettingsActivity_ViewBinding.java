/*
 * Connects MySettingsActivity's @BindView fields to their views by id, in the form ButterKnife
 * uses for its generated binders. The constructor finds each required view in the source layout
 * and assigns it to the target activity's fields. unbind clears the stored target and nulls every
 * one of those fields, so the activity no longer holds the views. The binder can be unbound only
 * once.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.TitleView;

public class MySettingsActivity_ViewBinding<T extends MySettingsActivity> implements Unbinder {
    /**
     * The bound activity, kept until unbind. null means the bindings were already cleared.
     */
    protected T target;

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws during
     * construction, with the quoted field name in the message.
     */
    public MySettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.changePasswordRight = Utils.findRequiredViewAsType(source, R.id.change_password_right, "field 'changePasswordRight'", TextView.class);
        target.changePassword = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'changePassword'", RelativeLayout.class);
        target.myTextsizeRight = Utils.findRequiredViewAsType(source, R.id.my_textsize_right, "field 'myTextsizeRight'", TextView.class);
        target.myTextsizeLayout = Utils.findRequiredViewAsType(source, R.id.my_textsize_layout, "field 'myTextsizeLayout'", RelativeLayout.class);
        // The two switches are bound as Switch, so the layout must use that class for these ids,
        // or the type check in findRequiredViewAsType fails.
        target.my4GVideoSlideswitch = Utils.findRequiredViewAsType(source, R.id.my_4G_video_slideswitch, "field 'my4GVideoSlideswitch'", Switch.class);
        target.myWifiSlideswitch = Utils.findRequiredViewAsType(source, R.id.my_wifi_slideswitch, "field 'myWifiSlideswitch'", Switch.class);
        target.myCleancacheRight = Utils.findRequiredViewAsType(source, R.id.my_cleancache_right, "field 'myCleancacheRight'", TextView.class);
        target.myCleancacheSize = Utils.findRequiredViewAsType(source, R.id.my_cleancache_size, "field 'myCleancacheSize'", TextView.class);
        target.myCleancacheLayout = Utils.findRequiredViewAsType(source, R.id.my_cleancache_layout, "field 'myCleancacheLayout'", RelativeLayout.class);
        target.myLogout = Utils.findRequiredViewAsType(source, R.id.my_logout, "field 'myLogout'", Button.class);
        target.myCancellationLayout = Utils.findRequiredViewAsType(source, R.id.my_cancellation_layout, "field 'myCancellationLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local variable before the field is cleared, so the nulling
        // below still reaches the activity.
        T target = this.target;
        // Guards against double unbinding, which would otherwise act on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field releases the activity's references to the views.
        target.titleView = null;
        target.changePasswordRight = null;
        target.changePassword = null;
        target.myTextsizeRight = null;
        target.myTextsizeLayout = null;
        target.my4GVideoSlideswitch = null;
        target.myWifiSlideswitch = null;
        target.myCleancacheRight = null;
        target.myCleancacheSize = null;
        target.myCleancacheLayout = null;
        target.myLogout = null;
        target.myCancellationLayout = null;
    }
}
