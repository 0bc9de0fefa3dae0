// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): one vertical column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    /** Scrolls so that the item at position starts offset pixels below the top. */
    public void scrollToPositionWithOffset(int position, int offset) {
        // Dropped before attach; the library keeps it pending.
        if (recyclerView != null) {
            recyclerView.scrollToPositionWithOffset(position, offset);
        }
    }
}
