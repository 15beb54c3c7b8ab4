/*
 * Result whose constructor ignores the given Response, keeping no state.
 */
package result;

public class CancelledResult implements Result {

    public CancelledResult(Response response) {
    }
}
