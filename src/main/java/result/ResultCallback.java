/*
 * Callback handed a single Result of type R through onResult.
 */
package result;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
