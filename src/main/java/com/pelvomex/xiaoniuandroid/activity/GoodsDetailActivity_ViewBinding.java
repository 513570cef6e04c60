/*
 * Connects the views of the goods-detail screen to the activity's fields and sends clicks on seven
 * of them to one shared handler, using Butter Knife helpers. The constructor finds each view by
 * resource ID under a source view, casts it to the field's type and assigns it to the target
 * activity. For each clickable view it also installs a debouncing listener that calls
 * target.onViewClicked with the clicked view. Those seven views are kept in private fields here so
 * that unbind can detach their listeners later. unbind clears every field it set on the target and
 * every stored view, and it may run only once per instance.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.ProperRatingBar;
import com.pelvomex.xiaoniuandroid.view.RoundRectLayout;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; unbind uses that null to detect a second call.
   */
  private GoodsDetailActivity target;

  /**
   * Each view below has a click listener, and is kept so that unbind can remove it. The back
   * button and quoteIitem have no field on the activity, so these references are the only handle
   * on them.
   */
  private View trustorCompanyView;
  private View trustorNameView;
  private View quoteItemRlView;
  private View quoteButtonView;
  private View btnQuotationView;
  private View btnBackActivityView;
  private View quoteIitemView;

  /**
   * Uses the window's decor view as the search root. The activity's content view must already be
   * set, or the required lookups below fail.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call fails with an exception when the ID is missing under source
   * or the view has a different type. The quoted string only names the field in that error
   * message.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: the same found view is cast into the activity field, stored
    // in a local field and given its listener.
    View view;
    target.groupIds = Utils.findRequiredViewAsType(source, R.id.groupIds, "field 'groupIds'", NiuItem.class);
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.groupTv, "field 'groupTv'", TextView.class);
    target.groupIdsRl = Utils.findRequiredViewAsType(source, R.id.groupIdsRl, "field 'groupIdsRl'", RoundRectLayout.class);
    target.singlePersonRl = Utils.findRequiredViewAsType(source, R.id.singlePersonRl, "field 'singlePersonRl'", RoundRectLayout.class);
    // Looked up in two steps rather than with findRequiredViewAsType, because the untyped view is
    // also needed for the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.TrustorCompany, "field 'TrustorCompany' and method 'onViewClicked'");
    target.TrustorCompany = Utils.castView(view, R.id.TrustorCompany, "field 'TrustorCompany'", NiuItem.class);
    trustorCompanyView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a fast double tap reaches onViewClicked once. Every listener in this
    // class calls the same handler, so the handler must tell the views apart by the clicked view,
    // for example by its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.TrustorName, "field 'TrustorName' and method 'onViewClicked'");
    target.TrustorName = Utils.castView(view, R.id.TrustorName, "field 'TrustorName'", NiuItem.class);
    trustorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Plain lookups with no listener, from here until the next clickable view.
    target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerViewGoods, "field 'recyclerViewGoods'", RecyclerView.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'deliveryTime'", NiuItem.class);
    target.receivingTime = Utils.findRequiredViewAsType(source, R.id.receivingTime, "field 'receivingTime'", NiuItem.class);
    target.valModel = Utils.findRequiredViewAsType(source, R.id.valModel, "field 'valModel'", NiuItem.class);
    target.vehicleNeedRl = Utils.findRequiredViewAsType(source, R.id.vehicleNeedRl, "field 'vehicleNeedRl'", RoundRectLayout.class);
    target.rlVehicleNeed = Utils.findRequiredViewAsType(source, R.id.rlVehicleNeed, "field 'rlVehicleNeed'", RecyclerView.class);
    target.PaymentMode = Utils.findRequiredViewAsType(source, R.id.PaymentMode, "field 'PaymentMode'", NiuItem.class);
    target.Invoice = Utils.findRequiredViewAsType(source, R.id.Invoice, "field 'Invoice'", NiuItem.class);
    target.priceType = Utils.findRequiredViewAsType(source, R.id.priceType, "field 'priceType'", NiuItem.class);
    target.maxOrTotalPrice = Utils.findRequiredViewAsType(source, R.id.maxOrTotalPrice, "field 'maxOrTotalPrice'", NiuItem.class);
    target.averagePrice = Utils.findRequiredViewAsType(source, R.id.averagePrice, "field 'averagePrice'", NiuItem.class);
    target.appointToInfos = Utils.findRequiredViewAsType(source, R.id.appointToInfos, "field 'appointToInfos'", TextView.class);
    target.deadlineLl = Utils.findRequiredViewAsType(source, R.id.deadlineLl, "field 'deadlineLl'", RoundRectLayout.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadline'", NiuItem.class);
    target.expandRv = Utils.findRequiredViewAsType(source, R.id.expandRv, "field 'expandRv'", RecyclerView.class);
    target.descRl = Utils.findRequiredViewAsType(source, R.id.descRl, "field 'descRl'", RoundRectLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // The container quoteItemRl is clickable, while quoteItem inside it, bound next, is only
    // assigned to a field.
    view = Utils.findRequiredView(source, R.id.quoteItemRl, "field 'quoteItemRl' and method 'onViewClicked'");
    target.quoteItemRl = Utils.castView(view, R.id.quoteItemRl, "field 'quoteItemRl'", RoundRectLayout.class);
    quoteItemRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.quoteItem = Utils.findRequiredViewAsType(source, R.id.quoteItem, "field 'quoteItem'", NiuItem.class);
    target.quoteRl = Utils.findRequiredViewAsType(source, R.id.quoteRl, "field 'quoteRl'", RoundRectLayout.class);
    target.quoteHead = Utils.findRequiredViewAsType(source, R.id.quoteHead, "field 'quoteHead'", ImageView.class);
    target.quoteCompanyName = Utils.findRequiredViewAsType(source, R.id.quoteCompanyName, "field 'quoteCompanyName'", TextView.class);
    target.tvComplain = Utils.findRequiredViewAsType(source, R.id.tvComplain, "field 'tvComplain'", TextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.starView, "field 'starView'", ProperRatingBar.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalMoney, "field 'tvTotalMoney'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
    target.tvQuoteDesc = Utils.findRequiredViewAsType(source, R.id.tvQuoteDesc, "field 'tvQuoteDesc'", TextView.class);
    // quoteButton is cast to TextView, not Button, so the activity field must be declared with a
    // type that TextView can be assigned to.
    view = Utils.findRequiredView(source, R.id.quoteButton, "field 'quoteButton' and method 'onViewClicked'");
    target.quoteButton = Utils.castView(view, R.id.quoteButton, "field 'quoteButton'", TextView.class);
    quoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQuotation, "field 'btnQuotation' and method 'onViewClicked'");
    target.btnQuotation = Utils.castView(view, R.id.btnQuotation, "field 'btnQuotation'", Button.class);
    btnQuotationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    // Bound only for its click; no activity field receives this view, so the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.btn_back_activity, "method 'onViewClicked'");
    btnBackActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // quoteIitem is a separate ID from quoteItem bound above; only its click is wired.
    view = Utils.findRequiredView(source, R.id.quoteIitem, "method 'onViewClicked'");
    quoteIitemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second call finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is reset, so even if a later step throws, another call still treats
    // the bindings as gone.
    this.target = null;

    // Drops every view reference on the activity that the constructor set, so the torn-down view
    // tree is no longer reachable through these fields.
    target.groupIds = null;
    target.groupTv = null;
    target.groupIdsRl = null;
    target.singlePersonRl = null;
    target.TrustorCompany = null;
    target.TrustorName = null;
    target.recyclerViewGoods = null;
    target.deliveryTime = null;
    target.receivingTime = null;
    target.valModel = null;
    target.vehicleNeedRl = null;
    target.rlVehicleNeed = null;
    target.PaymentMode = null;
    target.Invoice = null;
    target.priceType = null;
    target.maxOrTotalPrice = null;
    target.averagePrice = null;
    target.appointToInfos = null;
    target.deadlineLl = null;
    target.deadline = null;
    target.expandRv = null;
    target.descRl = null;
    target.tvDesc = null;
    target.quoteItemRl = null;
    target.quoteItem = null;
    target.quoteRl = null;
    target.quoteHead = null;
    target.quoteCompanyName = null;
    target.tvComplain = null;
    target.starView = null;
    target.tvTotalMoney = null;
    target.tvTotalCount = null;
    target.tvQuoteDesc = null;
    target.quoteButton = null;
    target.btnQuotation = null;
    target.activity_title = null;

    // A null listener releases the anonymous listener, which holds the activity through the
    // captured target; then the view reference itself is dropped.
    trustorCompanyView.setOnClickListener(null);
    trustorCompanyView = null;
    trustorNameView.setOnClickListener(null);
    trustorNameView = null;
    quoteItemRlView.setOnClickListener(null);
    quoteItemRlView = null;
    quoteButtonView.setOnClickListener(null);
    quoteButtonView = null;
    btnQuotationView.setOnClickListener(null);
    btnQuotationView = null;
    // The same is done for the two views bound only for clicks, which had no activity field to
    // clear above.
    btnBackActivityView.setOnClickListener(null);
    btnBackActivityView = null;
    quoteIitemView.setOnClickListener(null);
    quoteIitemView = null;
  }
}
