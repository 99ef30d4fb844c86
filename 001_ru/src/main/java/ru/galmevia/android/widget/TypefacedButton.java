/*
 * A button that loads its typeface from font assets. The plain constructor uses Roboto Light. The
 * attribute constructor picks Regular or Medium from the TypefacedView style name, or Light
 * otherwise, and skips loading in the layout editor. Any exception while loading is swallowed,
 * which leaves the default typeface.
 */
package ru.galmevia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ru.galmevia.android.R;

public class TypefacedButton extends AppCompatButton {

    public TypefacedButton(Context context) {
        super(context);
        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            setTypeface(typeFace);
        } catch (Exception ex) { }

    }

    public TypefacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            if (isInEditMode()) return;

            // Index 0 is the style name from R.styleable.TypefacedView; it is null when the
            // attribute is unset.
            TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.TypefacedView);
            String styleName = styleAttributes.getString(0);
            styleAttributes.recycle();

            String fontName = "fonts/Roboto-Light.ttf";

            // Unrecognised names keep the Light default.
            if (styleName != null) {
                if (styleName.equals("regular")) fontName = "fonts/Roboto-Regular.ttf";
                if (styleName.equals("medium")) fontName = "fonts/Roboto-Medium.ttf";
            }

            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontName);
            setTypeface(typeFace);
        } catch (Exception ex) { }
    }

}
