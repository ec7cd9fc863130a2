/*
 * Runs one HTTP exchange on an AsyncTask worker thread. The constructor fixes the address and the
 * form pairs. doInBackground sends the pairs through encode when there are any, then reads the
 * whole reply as UTF-8.
 */
package bridalia.fastmath;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one request and returns the response body as text, or null when the request fails. Any
 * pairs go as a url-encoded POST body; without pairs it is a plain GET.
 */
public class GetData extends AsyncTask<String, Void, String> {
    String URL;
    List<NameValuePair> nameValuePair;

    /**
     * Both arguments are kept as given. nameValuePair must not be null, because doInBackground
     * calls isEmpty on it.
     */
    public GetData(String URL, List<NameValuePair> nameValuePair) {
        this.URL = URL;
        this.nameValuePair = nameValuePair;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
            // With setDoOutput(true), HttpURLConnection turns the default GET into a POST once the
            // body is written.
            if (!nameValuePair.isEmpty()) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(encode(nameValuePair).getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or above makes getInputStream throw an IOException, so server errors
            // also end in null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which stops the loop. The bytes are decoded
                // only once, as a whole, so a UTF-8 character split across two reads still comes
                // out right.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Pairs ("level", "Easy 20A") and ("days", "1") become "level=Easy+20A&days=1". An empty list
     * gives "".
     */
    private static String encode(List<NameValuePair> pairs) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
