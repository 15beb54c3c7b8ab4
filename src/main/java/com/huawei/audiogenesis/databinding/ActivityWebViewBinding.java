/*
 * Binds a layout with a ConstraintLayout root to typed fields for an ImageView, a title TextView,
 * a NetworkErrorView and a WebView. inflate and inflateWithAttach inflate the layout, then
 * delegate to bind. bind resolves six children by id in a fixed order and throws for the first one
 * that is absent.
 */
package com.huawei.audiogenesis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final NetworkErrorView errorView;

  @NonNull
  public final WebView webView;

  /**
   * Receives all six children bind found. Only four of them, plus the root, are stored as fields.
   */
  private ActivityWebViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView imageView, @NonNull final ImageView imageView2,
      @NonNull final TextView title, @NonNull final ConstraintLayout loadingView,
      @NonNull final NetworkErrorView errorView, @NonNull final WebView webView) {
    this.rootLayout = rootView;
    this.imageView = imageView;
    this.titleView = title;
    this.errorView = errorView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull final View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // Each step stores its id in id before the lookup, so reaching the break leaves id set to the
    // first missing view. If only the WebView is absent, id ends at 2131363521 and the exception
    // names that resource.
    missingId: {
      id = 2131362560;
      final ImageView imageView = rootView.findViewById(id);
      if (imageView != null) {
        id = 2131362561;
        final ImageView imageView2 = rootView.findViewById(id);
        if (imageView2 != null) {
          id = R.id.title;
          final TextView title = rootView.findViewById(id);
          if (title != null) {
            id = 2131363291;
            final ConstraintLayout loadingView = rootView.findViewById(id);
            if (loadingView != null) {
              id = 2131363499;
              final NetworkErrorView errorView = rootView.findViewById(id);
              if (errorView != null) {
                id = 2131363521;
                final WebView webView = rootView.findViewById(id);
                if (webView != null) {
                  // The cast requires rootView to be this layout's ConstraintLayout root; any
                  // other type throws ClassCastException.
                  return new ActivityWebViewBinding((ConstraintLayout) rootView,
                      imageView, imageView2, title, loadingView, errorView, webView);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // The numeric id is turned into its resource name so the NullPointerException message says
    // which view is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters and stays
    // detached.
    return inflateWithAttach(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflateWithAttach(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself for bind. Attaching is
    // left to the next step.
    final View root = inflater.inflate(2131558504, parent, false);
    if (attachToParent) {
      // parent is used here without a null check, so callers passing true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
