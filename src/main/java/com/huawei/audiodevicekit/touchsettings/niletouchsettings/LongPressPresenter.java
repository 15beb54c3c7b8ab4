package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingsModel;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * 长按设置
 */
public class LongPressPresenter
        extends FragmentHolder<NileTouchSettingsLongPressFragment, WalrusTouchSettingsModel>
    implements WalrusTouchSettingsModel.PositionCallback, WalrusTouchSettingsModel.FunctionSetCallback {

  /**
   * Constructor
   * @param fragment fragment
   * @param model Model
   */
  public LongPressPresenter(NileTouchSettingsLongPressFragment fragment, WalrusTouchSettingsModel model) {
    super(fragment, model);
    // Querying at construction fills the checks. The same callback also clears the fragment's
    // pending-request guard.
    loadInitialState();
  }

  private void loadInitialState() {
    model.fetchPosition(true, this);
  }

  @Override
  public void onPositionLoaded(final int position) {
    // A detached fragment drops the update, so currentType is not reset and taps stay blocked
    // until the next resume.
    if (fragment.getActivity() != null) {
      fragment.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          fragment.updateCheckedState(position);
        }
      });
    }
  }

  @Override
  public void onFunctionSet(final int position, boolean isSuccess) {
    // The position echoed back updates the checks and re-enables taps. A rejected setting reads
    // the device state again instead.
    if (!isSuccess) {
      loadInitialState();
      return;
    }
    if (fragment.getActivity() != null) {
      fragment.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          fragment.updateCheckedState(position);
        }
      });
    }
  }

  /**
   *
   * @param tag set type
   */
  public void setFunction(int tag) {
    model.setLongPressFunction(tag, this);
  }
}
