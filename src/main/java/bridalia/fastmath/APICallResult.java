/*
 * Wraps one request: the constructor builds a GetData from the URL and name-value pairs, runs it
 * at once and keeps the string it yields, which getResult then hands back unchanged.
 */
package bridalia.fastmath;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;

public class APICallResult {
    GetData getData;
    String URL;
    List<NameValuePair> nameValuePair;
    String result;

    public APICallResult(String URL, List<NameValuePair> nVP) {

        this.URL = URL;
        nameValuePair = nVP;

        getData = new GetData(URL, nameValuePair);
        // Preset so that getResult returns "" rather than null when the call below throws.
        result = "";

        // Blocks until the request finishes; on failure the result stays empty
        try {
            result = getData.execute("").get();
        } catch (InterruptedException | ExecutionException e) {
        }
    }

    public String getResult() {
        return result;
    }
}
