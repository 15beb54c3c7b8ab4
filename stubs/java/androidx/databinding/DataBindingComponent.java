/*
 * Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served here):
 * the holder of binding-adapter instances; the app's layouts use only static adapters, so it has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
