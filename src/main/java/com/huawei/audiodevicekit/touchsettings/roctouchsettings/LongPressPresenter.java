/*
 * Connects the long-press fragment to LongPressModel. Construction immediately starts loading the
 * current left function, and the fragment's taps reach the model through setFunction. Each model
 * callback posts its view updates with runOnUiThread and is skipped when the fragment is no longer
 * attached to an activity.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

public class LongPressPresenter extends FragmentHolder<RocTouchSettingsLongPressFragment, LongPressModel>
        implements LongPressModel.LeftPositionListener, LongPressModel.FunctionSetListener {
    private static final String TAG = RocTouchSettingsPresenter.class.getSimpleName();

    public LongPressPresenter(RocTouchSettingsLongPressFragment fragment, LongPressModel model) {
        super(fragment, model);
        // Loading starts inside the constructor, so the callback can arrive before the fragment's
        // views exist. The fragment keeps the state in fields for that case.
        registerListener();
    }

    private void registerListener() {
        model.loadLeftPosition(this);
    }

    @Override
    public void onLeftPositionLoaded(int position) {
        // Code 0 checks activate and code 13 checks favorites. For any other code both calls pass
        // false, so both views end up unchecked.
        final boolean activate = model.isActivateFunction(position);
        final boolean favorites = model.isFavoritesFunction(position);

        // With no host activity there is no UI thread to post to, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.setActivateChecked(activate);
                    fragment.setFavoritesChecked(favorites);
                }
            });
        }
    }

    @Override
    public void onFunctionSet(final int function, final boolean success) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For code 0, success checks activate and unchecks favorites, while failure
                    // does the reverse. Code 13 mirrors this. Any other code is only logged.
                    switch (function) {
                        case 0:
                            fragment.setActivateChecked(success);
                            fragment.setFavoritesChecked(!success);
                            break;
                        case 13:
                            fragment.setFavoritesChecked(success);
                            fragment.setActivateChecked(!success);
                            break;
                        default:
                            LogUtils.d(TAG, "function = " + function);
                            break;
                    }
                }
            });
        }
    }

    public void setFunction(int function) {
        model.setLongPressFunction(function, this);
    }
}
