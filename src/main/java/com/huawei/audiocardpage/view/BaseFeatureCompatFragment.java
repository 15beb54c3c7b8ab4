/*
 * Forwards the fragment's lifecycle events to every feature in a shared name-keyed map, so
 * subclasses only register features and each one follows configuration changes, pause, resume and
 * destruction.
 */
package com.huawei.audiocardpage.view;

import android.content.res.Configuration;

import com.huawei.audiocardpage.feature.Feature;
import com.huawei.mvp.base.fragment.MyBaseFragment;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;

import java.util.HashMap;
import java.util.Map;

/**
 * Base Feature Compat Fragment
 */
public abstract class BaseFeatureCompatFragment<P extends Presenter, U extends UiView>
    extends MyBaseFragment<P, U> {
  /**
   * Keys are strings, so a second feature put under a used key replaces the first, and the
   * replaced one is not destroyed here.
   */
  protected final Map<String, Feature> features = new HashMap<>();

  public void destroyFeatures() {
    for (Feature value : features.values()) {
      value.destroy();
    }
    features.clear();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    for (Feature feature : features.values()) {
      feature.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onDestroy() {
    destroyFeatures();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Features pause before the fragment itself, the mirror of onResume, where they resume only
    // after super.
    for (Feature feature : features.values()) {
      feature.onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    for (Feature feature : features.values()) {
      feature.onResume();
    }
  }
}
