/*
 * Wires a DispatchAddActivity to its layout. The constructor looks up five required views into the
 * activity's fields and routes clicks on four more views to a single onViewClicked. It keeps those
 * four views so that unbind can detach their listeners. Construction and unbind pair up: unbind
 * clears the activity's fields and listeners once, and a second call throws.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvomex.xiaoniuandroid.R;

/**
 * Binds the views of DispatchAddActivity to its fields and its onViewClicked handler, and clears
 * them again in unbind().
 */
public class DispatchAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here marks a binding that is already
   * cleared; the click listeners read it at click time.
   */
  private DispatchAddActivity target;

  private View ivBackView;
  private View oneLayoutView;
  private View twoLayoutView;
  private View tvNextView;

  @UiThread
  public DispatchAddActivity_ViewBinding(DispatchAddActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchAddActivity_ViewBinding(final DispatchAddActivity target, View source) {
    this.target = target;

    target.two_textView = Utils.findRequiredViewAsType(source, R.id.two_textView, "field 'two_textView'", TextView.class);
    target.one_textView = Utils.findRequiredViewAsType(source, R.id.one_textView, "field 'one_textView'", TextView.class);
    target.three_layout = Utils.findRequiredViewAsType(source, R.id.three_layout, "field 'three_layout'", LinearLayout.class);
    target.three_line = Utils.findRequiredView(source, R.id.three_line, "field 'three_line'");
    target.three_textView = Utils.findRequiredViewAsType(source, R.id.three_textView, "field 'three_textView'", TextView.class);
    // All four clickable views share one handler and pass it the clicked view, so onViewClicked
    // must tell them apart itself.
    ivBackView = click(source, R.id.ivBack, "method 'onViewClicked'");
    oneLayoutView = click(source, R.id.one_layout, "method 'onViewClicked'");
    twoLayoutView = click(source, R.id.two_layout, "method 'onViewClicked'");
    tvNextView = click(source, R.id.tv_next, "method 'onViewClicked'");
  }

  /**
   * Looks up a required view, failing with a message that names who if it is missing. It attaches
   * a debouncing listener, which drops clicks that follow one another too closely, and forwards
   * the rest to onViewClicked.
   */
  private View click(View source, int id, String who) {
    View view = Utils.findRequiredView(source, id, who);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    DispatchAddActivity target = this.target;
    // Reading and then nulling target first makes a second unbind fail fast instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.two_textView = null;
    target.one_textView = null;
    target.three_layout = null;
    target.three_line = null;
    target.three_textView = null;

    // The listeners are removed so the views no longer hold the inner listener, which references
    // this binding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    oneLayoutView.setOnClickListener(null);
    oneLayoutView = null;
    twoLayoutView.setOnClickListener(null);
    twoLayoutView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
