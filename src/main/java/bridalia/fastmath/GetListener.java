/*
 * Callback contract through which an implementer receives one result string.
 */
package bridalia.fastmath;

public interface GetListener {
    public void onGet(String getResult);
}
