package result;

/**
 * Stand-in for the H5 account SDK's invalid-parameter exception (not served): an authorization
 * request missing its app id, redirect URI or scopes.
 */
public class ParamInvalidException extends Exception {
    public ParamInvalidException(String message) {
        super(message);
    }
}
