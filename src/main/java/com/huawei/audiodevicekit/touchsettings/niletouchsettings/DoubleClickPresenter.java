package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * presenter
 *
 */
public class DoubleClickPresenter
        extends FragmentHolder<NileTouchSettingsDoubleClickFragment, DoubleClickModel>
    implements DoubleClickModel.DoubleClickCallback {
  /**
   * Constructor
   * @param fragment fragment
   * @param model model
   */
  public DoubleClickPresenter(NileTouchSettingsDoubleClickFragment fragment, DoubleClickModel model) {
    super(fragment, model);
    // Building the presenter immediately queries the device. The fragment updates when the reply
    // arrives.
    loadInitialState();
  }

  // 第一次会请求状态，要求mbb返回
  private void loadInitialState() {
    model.getDoubleClickFunction(new IRspListener<DoubleClickFunction>() {
      @Override
      public void onSuccess(final DoubleClickFunction doubleClickFunction) {
        // Replies can arrive off the main thread, so UI changes are posted to it. If the fragment
        // is detached, the reply is dropped.
        if (fragment.getActivity() != null) {
          fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The left earbud's value decides which option is shown as checked.
              fragment.updateCheckedState(doubleClickFunction.getLeft());
            }
          });
        }
      }

      @Override
      public void onFailed(int code) {
      }
    });
  }

  @Override
  public void onOldVersionFailed(final int position) {
    // The requested position was not applied, so the device state is read again.
    loadInitialState();
  }

  @Override
  public void onOldVersionSuccess(final int position, boolean isSuccess) {
    // The checks follow the requested position only when isSuccess reports it was applied;
    // otherwise the device state is read again.
    if (!isSuccess) {
      loadInitialState();
      return;
    }
    if (fragment.getActivity() != null) {
      fragment.getActivity().runOnUiThread(new Runnable() {
    @Override public void run() {
       fragment.updateCheckedState(position);
    }
      });
    }
  }

  /**
   * set type
   * @param tag tag
   */
  public void setFunction(int tag) {
    model.setDoubleClickFunction(tag, this);
  }

}
