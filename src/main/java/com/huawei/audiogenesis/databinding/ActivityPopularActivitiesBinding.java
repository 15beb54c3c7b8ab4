/*
 * Binds a layout with a ConstraintLayout root to typed fields for a RecyclerView, an ImageView and
 * a NetworkErrorView. Both inflate methods inflate the layout and pass the resulting view to bind.
 * bind looks up each required child by id, then either builds the binding through the private
 * constructor or throws with the name of the first id it could not find.
 */
package com.huawei.audiogenesis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;

public final class ActivityPopularActivitiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NetworkErrorView errorView;

  /**
   * Takes every view that bind found, but keeps only the root and three children. The other views
   * only had to be present for bind to succeed.
   */
  private ActivityPopularActivitiesBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView recyclerView, @NonNull final ImageView imageView,
      @NonNull final ImageView imageView2, @NonNull final TextView title,
      @NonNull final ConstraintLayout loadingView, @NonNull final NetworkErrorView errorView) {
    this.rootLayout = rootView;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ActivityPopularActivitiesBinding bind(@NonNull final View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // The labeled block gives every failed lookup a single exit. Each step writes its id into id
    // before calling findViewById, so the value left in id is the lookup that returned null. For
    // example, a missing first ImageView leaves id at 2131362560.
    missingId: {
      id = 2131361878;
      final RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView != null) {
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
                  return new ActivityPopularActivitiesBinding(
                      (ConstraintLayout) rootView, recyclerView, imageView,
                      imageView2, title, loadingView, errorView);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException for an id the resources don't know.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityPopularActivitiesBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflateWithAttach(inflater, null, false);
  }

  @NonNull
  public static ActivityPopularActivitiesBinding inflateWithAttach(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind expects. parent still supplies layout parameters.
    final View root = inflater.inflate(2131558483, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
