/*
 * Result storing one Response, set at construction and returned as is.
 */
package result;

public class ResponseHolder implements Result{

    private Response response;

    public ResponseHolder(Response response){
        this.response =  response;
    }

    public Response getResponse(){
        return this.response;
    }
}
