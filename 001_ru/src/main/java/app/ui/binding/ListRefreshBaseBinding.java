/*
 * Keeps final references to a ListView and a SwipeRefreshLayout. A subclass passes both to the
 * constructor after ViewDataBinding is set up with the root and field count, and they are never
 * reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ListRefreshBaseBinding extends ViewDataBinding {

    public final ListView listView;
    public final SwipeRefreshLayout refreshLayout;

    protected ListRefreshBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                     ListView listView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

}
