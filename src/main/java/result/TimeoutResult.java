/*
 * Result that ignores the Response passed in and stores nothing.
 */
package result;

public class TimeoutResult implements Result {

    public TimeoutResult(Response response) {
    }
}
