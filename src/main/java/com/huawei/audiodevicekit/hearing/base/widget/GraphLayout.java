/*
 * Frame layout that creates one GraphView at construction, fills itself with it, and exposes it so
 * callers can pass curve data.
 */
package com.huawei.audiodevicekit.hearing.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of the hearing curve: holds the GraphView that draws it.
 */
public class GraphLayout extends FrameLayout {
    private final GraphView graphView;

    public GraphLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        graphView = new GraphView(context);
        // Match-parent on both axes so the graph covers the whole frame.
        addView(graphView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GraphView getGraphView() {
        return graphView;
    }
}
