/*
 * Abstract holder for the diary screen's refresh container, list and empty-state text, set once in
 * the constructor. FragmentDiaryBinding fills them from slots 1 to 3 of its mapped array, with a
 * FrameLayout as root.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of the diary list with pull-to-refresh and its empty text.
 */
public abstract class DiaryBinding extends ViewDataBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView listView;
    public final TypefacedTextView emptyView;

    protected DiaryBinding(Object bindingComponent, View root, int localFieldCount,
            SwipeRefreshLayout swipeRefresh,
            RecyclerView listView,
            TypefacedTextView emptyView) {
        super(bindingComponent, root, localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.listView = listView;
        this.emptyView = emptyView;
    }
}
