/*
 * Abstract holder for the appointment list screen's views. A subclass constructor passes in each
 * view it found, and the final fields keep those references for the binding's whole life.
 */
package app.client.core.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.binding.LayoutLastRefreshBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of my appointments: last refresh time, the list with pull-to-refresh, the new-appointment button.
 */
public abstract class FragmentRecordListBinding extends ViewDataBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recordsList;
    public final FloatingActionButton newRecordButton;
    /**
     * Binding of an included layout, so the views inside that layout are reached through this
     * object rather than directly from this class.
     */
    public final LayoutLastRefreshBinding lastUpdate;

    protected FragmentRecordListBinding(Object bindingComponent, View root, int localFieldCount,
            SwipeRefreshLayout swipeRefresh,
            RecyclerView recordsList,
            FloatingActionButton newRecordButton,
            LayoutLastRefreshBinding lastUpdate) {
        // localFieldCount sizes the base class's slots for observed fields; the subclass chooses
        // the value and this class only forwards it.
        super(bindingComponent, root, localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.recordsList = recordsList;
        this.newRecordButton = newRecordButton;
        this.lastUpdate = lastUpdate;
    }
}
