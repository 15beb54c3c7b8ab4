/*
 * Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served by a registry
 * here): the type of the app's view-binding classes, each holding the root of its layout.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
