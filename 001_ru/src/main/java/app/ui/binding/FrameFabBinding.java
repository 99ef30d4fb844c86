/*
 * Exposes a FrameLayout and a floating action button of one layout as public, final fields; the
 * constructor hands the binding arguments to ViewDataBinding and then stores the two views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FrameFabBinding extends ViewDataBinding {
  public final FrameLayout frame;

  public final FloatingActionButton schLpuFab;

  protected FrameFabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, FloatingActionButton schLpuFab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.schLpuFab = schLpuFab;
  }
}
