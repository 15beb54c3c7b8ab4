/*
 * Package-private ResultListener implementation declaring no members of its own.
 */
package result;

import listener.ResultListener;

class ResultAdapter implements ResultListener {

}
