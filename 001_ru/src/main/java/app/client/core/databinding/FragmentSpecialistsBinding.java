/*
 * Abstract holder for the specialists screen, whose only bound view is the list; a subclass
 * constructor supplies it and the final field keeps it.
 */
package app.client.core.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the list of specialists.
 */
public abstract class FragmentSpecialistsBinding extends ViewDataBinding {
    public final RecyclerView specialistsList;

    protected FragmentSpecialistsBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView specialistsList) {
        super(bindingComponent, root, localFieldCount);
        this.specialistsList = specialistsList;
    }
}
