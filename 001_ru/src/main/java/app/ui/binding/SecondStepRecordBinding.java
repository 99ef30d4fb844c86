/*
 * Base binding that keeps one RecyclerView of its layout as a public final field. The subclass
 * that finds the view in the inflated layout passes it in.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the list of a date's timeslots.
 */
public abstract class SecondStepRecordBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected SecondStepRecordBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
