package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (not served): the ARouter annotation processor looks
 * this type up by name while it builds the route tables. Nothing in the app extends it.
 */
public class Fragment {
}
