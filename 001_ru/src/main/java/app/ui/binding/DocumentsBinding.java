/*
 * Abstract holder for the single list view of the documents screen. FragmentDocumentsBinding
 * passes in the view whose id is documentsList as recyclerView.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the list of documents.
 */
public abstract class DocumentsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected DocumentsBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
