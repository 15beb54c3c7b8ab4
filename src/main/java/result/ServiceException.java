/*
 * Checked exception carrying only a message, passed to Exception.
 */
package result;

public class ServiceException extends Exception {
    public ServiceException(String msg) {
        super(msg);
    }
}
