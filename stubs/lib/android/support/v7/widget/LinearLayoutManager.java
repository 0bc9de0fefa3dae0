// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): one vertical column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    /** scrollToPositionWithOffset under the obfuscated name the app calls. */
    public void b(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.scrollToPositionWithOffset(position, offset);
        }
    }
}
