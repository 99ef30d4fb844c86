/*
 * Holds five TypefacedTextViews as public final fields: title, subtitle, value, unit and note.
 * They are set once, after the ViewDataBinding super call, and never reassigned.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class MultiTextBindingBase extends ViewDataBinding {
  public final TypefacedTextView titleText;

  public final TypefacedTextView subtitleText;

  public final TypefacedTextView valueText;

  public final TypefacedTextView unitText;

  public final TypefacedTextView noteText;

  /**
   * All five parameters share one type, so a caller passing them out of order would compile but
   * fill the wrong text views.
   */
  protected MultiTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView titleText, TypefacedTextView subtitleText, TypefacedTextView valueText,
      TypefacedTextView unitText, TypefacedTextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.noteText = noteText;
  }
}
