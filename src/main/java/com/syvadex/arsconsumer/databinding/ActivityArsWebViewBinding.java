/*
 * Gives the web-view screen typed access to its layout's webView and progressLayout, and holds the
 * layout's viewModel variable. The subclass receives the views from the inflated layout and
 * decides what setViewModel does.
 */
package com.syvadex.arsconsumer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvadex.arsconsumer.webkit.ARSWebViewViewModel;
import com.syvadex.arsconsumer.webkit.SecureWebView;

/**
 * Binding of layout activity_ars_web_view, as the data-binding compiler makes it from the layout's
 * views with ids and its variable viewModel (the build has no data-binding compiler).
 */
public abstract class ActivityArsWebViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final SecureWebView webView;

  /**
   * Read by getViewModel and written only by the subclass's setViewModel.
   */
  @Bindable
  protected ARSWebViewViewModel mViewModel;

  /**
   * The views arrive already found, so these fields are final and set once, at construction.
   */
  protected ActivityArsWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout progressLayout, SecureWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = progressLayout;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable ARSWebViewViewModel viewModel);

  @Nullable
  public ARSWebViewViewModel getViewModel() {
    return mViewModel;
  }
}
