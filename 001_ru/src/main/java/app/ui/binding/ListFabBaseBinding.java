/*
 * Holds a list screen's RecyclerView, an error text and a floating action button as public final
 * fields, set once by a subclass constructor.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class ListFabBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final TypefacedTextView errorText;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    public final androidx.recyclerview.widget.RecyclerView listView;

    /**
     * A subclass passes the views as error text, button, then list; it must match this order, not
     * the layout's.
     */
    protected ListFabBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TypefacedTextView errorText
        , com.google.android.material.floatingactionbutton.FloatingActionButton fab
        , androidx.recyclerview.widget.RecyclerView listView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
        this.fab = fab;
        this.listView = listView;
    }
}
