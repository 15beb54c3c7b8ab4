/*
 * Result taking a service name and a Response, keeping neither.
 */
package result;

public class NamedResult implements Result {

    public NamedResult(String serviceName, Response rsp){

    }
}
