/*
 * Abstract holder for the views of a keypad key: a backspace icon, a key image, the key's text and
 * two constraint guidelines, all set once in the constructor as public final fields. Because the
 * class is abstract, a subclass that maps the inflated layout must supply every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of one key of the PIN pad: digit text, key image and the backspace icon.
 */
public abstract class KeyPadBinding extends ViewDataBinding {
    public final AppCompatImageView backspaceIcon;
    /**
     * Typed as a plain ImageView, while backspaceIcon uses AppCompatImageView.
     */
    public final ImageView keyButton;
    public final TypefacedTextView keyText;
    public final Guideline guidelineBottom;
    public final Guideline guidelineTop;

    protected KeyPadBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView backspaceIcon,
            ImageView keyButton,
            TypefacedTextView keyText,
            Guideline guidelineBottom,
            Guideline guidelineTop) {
        super(bindingComponent, root, localFieldCount);
        this.backspaceIcon = backspaceIcon;
        this.keyButton = keyButton;
        this.keyText = keyText;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
    }
}
