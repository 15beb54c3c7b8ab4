/*
 * Result pairing a message with its Response, both set only by the constructor.
 */
package result;

public class MessageResult implements Result {

    private String message;

    private Response response;

    public MessageResult(String message, Response response) {
        this.message = message;
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }
}
