/*
 * Holds a RecyclerView and a SwipeRefreshLayout, which gives pull-to-refresh, as public final
 * fields set once by a subclass constructor.
 */
package app.ui.binding;

import android.view.View;

public abstract class RefreshListBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final androidx.recyclerview.widget.RecyclerView itemList;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    /**
     * Subclasses pass the list first, then the refresh layout.
     */
    protected RefreshListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView itemList
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemList = itemList;
        this.refreshLayout = refreshLayout;
    }
}
