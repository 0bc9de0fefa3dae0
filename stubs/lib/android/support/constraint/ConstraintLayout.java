// Stand-in for android.support.constraint.ConstraintLayout (constraint-layout library): no
// constraint solver; children are placed by RelativeLayout's rules (layout_below, layout_toRightOf, ...).
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Constraint attributes have no effect here, unlike the library.
 */
public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
