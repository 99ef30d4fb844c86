/*
 * Holds a layout's single RecyclerView as a public final field, set once by a subclass
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBindingBase extends ViewDataBinding {

    // views
    public final RecyclerView recyclerView;

    /**
     * The subclass passes the list view here, already cast, together with the root and the field
     * count.
     */
    protected RecyclerListBindingBase(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
