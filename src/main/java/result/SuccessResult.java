/*
 * Result whose constructor discards the given Response, keeping no state.
 */
package result;

public class SuccessResult implements Result {

    public SuccessResult(Response response) {
    }
}
