/*
 * Binds a fragment layout with a ConstraintLayout root to typed fields for a card view, a page
 * indicator, a BannerView, a ScrollView, a FrameLayout and a NetworkErrorView. The only entry
 * point is bind, which takes an already-inflated view. bind checks eleven children in a fixed
 * order, and throws for the first absent one instead of returning a partial binding. After bind
 * returns, every public field refers to a view found under rootView.
 */
package com.huawei.audiogenesis.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.audiocloud.R;
import com.huawei.audiodevicekit.helpandservice.ui.view.MyDeviceCard;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;
import com.huawei.audiogenesis.ui.widget.BannerView;
import com.huawei.audiogenesis.ui.widget.OverScrollLayout;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public final class FragmentHomeFindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final HwAdvancedCardView cardView;

  @NonNull
  public final HwDotsPageIndicator indicator;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final NetworkErrorView errorView;

  /**
   * Receives all eleven children bind found plus the root. Only six of the children are assigned
   * to fields; the rest, such as the device card and the over-scroll layout, only have to exist
   * for bind to succeed.
   */
  private FragmentHomeFindBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final HwAdvancedCardView cardView,
      @NonNull final HwDotsPageIndicator indicator,
      @NonNull final FrameLayout findContentLayout,
      @NonNull final MyDeviceCard deviceCard, @NonNull final OverScrollLayout swip,
      @NonNull final FrameLayout headerLayout, @NonNull final BannerView bannerView,
      @NonNull final ScrollView scrollView, @NonNull final FrameLayout frameLayout,
      @NonNull final HwTextView tvTitle, @NonNull final NetworkErrorView errorView) {
    this.rootLayout = rootView;
    this.cardView = cardView;
    this.indicator = indicator;
    this.bannerView = bannerView;
    this.scrollView = scrollView;
    this.frameLayout = frameLayout;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static FragmentHomeFindBinding bind(@NonNull final View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // The labeled block collects every failed lookup into one exit. Since id is overwritten just
    // before each findViewById, the id reaching the error path is the one that returned null. If
    // everything up to the ScrollView exists but the next FrameLayout does not, id is 2131363299.
    missingId: {
      id = 2131361945;
      final HwAdvancedCardView cardView = rootView.findViewById(id);
      if (cardView != null) {
        id = 2131362574;
        final HwDotsPageIndicator indicator = rootView.findViewById(id);
        if (indicator != null) {
          id = 2131362674;
          final FrameLayout findContentLayout = rootView.findViewById(id);
          if (findContentLayout != null) {
            id = 2131362889;
            final MyDeviceCard deviceCard = rootView.findViewById(id);
            if (deviceCard != null) {
              id = 2131362995;
              final OverScrollLayout swip = rootView.findViewById(id);
              if (swip != null) {
                id = 2131363161;
                final FrameLayout headerLayout = rootView.findViewById(id);
                if (headerLayout != null) {
                  id = 2131363169;
                  final BannerView bannerView = rootView.findViewById(id);
                  if (bannerView != null) {
                    id = 2131363235;
                    final ScrollView scrollView = rootView.findViewById(id);
                    if (scrollView != null) {
                      id = 2131363299;
                      final FrameLayout frameLayout = rootView.findViewById(id);
                      if (frameLayout != null) {
                        // This id comes from another module's R class rather than a literal, but
                        // it is looked up in rootView the same way.
                        id = R.id.tv_title;
                        final HwTextView tvTitle = rootView.findViewById(id);
                        if (tvTitle != null) {
                          id = 2131363499;
                          final NetworkErrorView errorView = rootView.findViewById(id);
                          if (errorView != null) {
                            // Casting rootView assumes this layout's root is a ConstraintLayout; a
                            // different root type fails with ClassCastException.
                            return new FragmentHomeFindBinding(
                                (ConstraintLayout) rootView, cardView, indicator,
                                findContentLayout, deviceCard, swip, headerLayout, bannerView,
                                scrollView, frameLayout, tvTitle, errorView);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // getResourceName resolves the numeric id to its package:type/entry name, so the message is
    // readable. It throws Resources.NotFoundException if the id is not defined.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
