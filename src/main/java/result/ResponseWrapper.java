/*
 * Result wrapping a Response. isSuccess forwards to isOk, so a null Response makes it throw.
 */
package result;

public class ResponseWrapper implements Result {

    private Response response;

    public ResponseWrapper(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public boolean isSuccess(){
       return response.isOk();
    }


}
