/*
 * Wraps a JSONObject so each typed getter returns a fallback instead of throwing: a missing key or
 * a value that cannot convert yields 0, 0L, 0.0, "" or false.
 */
package bridalia.fastmath;

import org.json.JSONException;
import org.json.JSONObject;

public class JObj {
    JSONObject jObj;

    public JObj(JSONObject jObj) {
        this.jObj = jObj;
    }

    public int getInt(String tag) {
        int r = 0;
        try {
            r = jObj.getInt(tag);
        } catch (JSONException e) {
            ;
        }
        return r;
    }

    /**
     * The boxed results of getLong and getDouble are never null, since the defaults are preset.
     */
    public Long getLong(String tag) {
        Long r = 0L;
        try {
            r = jObj.getLong(tag);
        } catch (JSONException e) {
            ;
        }
        return r;
    }

    public Double getDouble(String tag) {
        Double r = 0.0;
        try {
            r = jObj.getDouble(tag);
        } catch (JSONException e) {
            ;
        }
        return r;
    }

    public String getString(String tag) {
        String r = "";
        try {
            r = jObj.getString(tag);
            // A value whose text is "null" is treated as absent and returns "", the same as a
            // missing key.
            if (r.equals("null"))
                r = "";
        } catch (JSONException e) {
            ;
        }
        return r;
    }

    public boolean getBoolean(String tag) {
        boolean r = false;
        try {
            r = jObj.getBoolean(tag);
        } catch (JSONException e) {
            ;
        }
        return r;
    }
}
