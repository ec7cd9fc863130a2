/*
 * Checks that JObj falls back instead of throwing. Missing or non-numeric numbers give 0, and a
 * numeric string such as "7" still parses. A missing key, a JSON null or the text "null" gives "",
 * and a non-boolean gives false. A Profile built from JSON holding only points gets these
 * fallbacks for its other fields.
 */
package bridalia.fastmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class JObjTest {
    @Test
    public void missingMistypedAndNullKeysFallBack() throws Exception {
        JObj j = new JObj(new JSONObject("{\"points\":\"many\",\"uniqueId\":null,\"n\":\"7\",\"name\":\"null\"}"));
        assertEquals(0, j.getInt("points"));
        assertEquals(7, j.getInt("n"));
        assertEquals(0, j.getInt("missing"));
        assertEquals(Long.valueOf(0), j.getLong("points"));
        assertEquals(Double.valueOf(0), j.getDouble("missing"));
        assertEquals("", j.getString("uniqueId"));
        assertEquals("", j.getString("name"));
        assertEquals("", j.getString("missing"));
        assertFalse(j.getBoolean("points"));

        Profile profile = new Profile(new JSONObject("{\"points\":12}"), 0);
        assertEquals(12, profile.points);
        assertEquals(0, profile.gamesPlayed);
        assertEquals("", profile.uniqueId);
    }
}
