/*
 * Abstract holder for a specialist's row in the booking list: four texts, the expand control, the
 * expandable area and the nested list of times. A subclass constructor supplies all of them, and
 * they are kept in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import ru.galmevia.android.widget.ExpandableLayout;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of a specialist in the booking list: clinic, specialist, area, status, and the expandable list of times.
 */
public abstract class AppointmentBinding extends ViewDataBinding {
    public final TypefacedTextView orgText;
    public final TypefacedTextView doctorText;
    public final TypefacedTextView areaText;
    public final TypefacedTextView statusText;
    public final LinearLayout expandButton;
    public final ExpandableLayout expandView;
    public final RecyclerView recyclerView;

    protected AppointmentBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView orgText,
            TypefacedTextView doctorText,
            TypefacedTextView areaText,
            TypefacedTextView statusText,
            LinearLayout expandButton,
            ExpandableLayout expandView,
            RecyclerView recyclerView) {
        // The subclass passes its own localFieldCount; this class only forwards it and stores the
        // seven views in parameter order.
        super(bindingComponent, root, localFieldCount);
        this.orgText = orgText;
        this.doctorText = doctorText;
        this.areaText = areaText;
        this.statusText = statusText;
        this.expandButton = expandButton;
        this.expandView = expandView;
        this.recyclerView = recyclerView;
    }
}
