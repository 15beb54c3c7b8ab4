/*
 * Presenter contract for a page. Its getters return int arrays for positions, offsets, sizes,
 * colors and icons, plus title and subtitle strings. The other calls set an int mode or progress,
 * toggle a view's visibility, report boolean state flags, reset the page, take intents and map a
 * mode to a label. No relation between the lengths of the arrays is declared.
 */
package com.huawei.audiogenesis.contract;

import android.content.Intent;
import android.view.View;

import com.huawei.mvp.presenter.Presenter;

public interface GenesisPageView extends Presenter {
    /**
     * getPositions
     *
     * @return array
     */
    int[] getPositions();

    /**
     * getOffsets
     *
     * @return array
     */
    int[] getOffsets();

    /**
     * getSizes
     * @return array
     */
    int[] getSizes();

    /**
     * getColors
     *
     * @return color id
     */
    int[] getColors();

    /**
     * getIcons
     * @return array
     */
    int[] getIcons();

    /**
     * getSubtitle
     *
     * @return subtitle
     */
    String getSubtitle();

    /**
     * getTitle
     * @return title
     */
    String getTitle();

    void setMode(int mode);

    void setProgress(int progress);

    void setViewVisible(View view, boolean visible);

    boolean isSupported();

    boolean isEnabled();

    boolean hasUpdate();

    boolean isVisible();

    boolean isSelected();

    boolean isConnected();

    void resetPage();

    void handleIntent(Intent intent);

    boolean isLocked();

    boolean isPlaying();

    void startFeature(Intent intent);

    String getLabel(int mode);
}
