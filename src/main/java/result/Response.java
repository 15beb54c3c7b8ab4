/*
 * Result holding a code and a message. The code and the ok flag can change after construction. Ok
 * starts false until setOk is called.
 */
package result;

/**
 * <p>Response code and message, with a success flag</p>
 **/
public final class Response implements Result {
    private int code;
    private String message;
    private boolean ok = false;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
