package result;

/**
 * <p>a result of execute to a callback or listener</p>
 **/
public interface Result {

}
