/*
 * Result that keeps the given Response and hands it back unchanged.
 */
package result;

public class ResponseCarrier implements Result{

    public ResponseCarrier(Response response) {
        this.response = response;
    }

    private Response response;

    public Response getResponse() {
        return response;
    }
}
