/*
 * A text view that loads its typeface from font assets. The plain constructor uses Roboto Regular.
 * The attribute constructor picks Light or Medium from the TypefacedView style name, or Regular
 * otherwise, and skips loading in the layout editor. Any exception while loading is swallowed,
 * which leaves the default typeface.
 */
package ru.galmevia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.galmevia.android.R;

public class TypefacedTextView extends AppCompatTextView {

    public TypefacedTextView(Context context) {
        super(context);
        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            setTypeface(typeFace);
        } catch (Exception ex) { }

    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            if (isInEditMode()) return;

            // Index 0 is the style name from R.styleable.TypefacedView; it is null when the
            // attribute is unset.
            TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.TypefacedView);
            String styleName = styleAttributes.getString(0);
            styleAttributes.recycle();

            String fontName = "fonts/Roboto-Regular.ttf";

            // Unrecognised names keep the Regular default.
            if (styleName != null) {
                if (styleName.equals("light")) fontName = "fonts/Roboto-Light.ttf";
                if (styleName.equals("medium")) fontName = "fonts/Roboto-Medium.ttf";
            }

            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontName);
            setTypeface(typeFace);
        } catch (Exception ex) { }

    }

}
