// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (recyclerview-v7): vertical
// only; each item goes to the currently shortest of spanCount columns.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    private final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        // orientation is ignored here, so layout is always vertical; the library's class also lays
        // out horizontally.
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }

    @Override
    boolean staggered() {
        return true;
    }
}
