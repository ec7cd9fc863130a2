/*
 * Reads points, gamesPlayed and uniqueId from a JSON object through JObj, so absent keys give 0, 0
 * and an empty string.
 */
package bridalia.fastmath;

import org.json.JSONObject;

public class Profile {
    int points;
    int gamesPlayed;
    String uniqueId;

    public Profile(JSONObject jObj, int i) {
        JObj j = new JObj(jObj);
        this.points = j.getInt("points");
        this.gamesPlayed = j.getInt("gamesPlayed");
        this.uniqueId = j.getString("uniqueId");
    }
}
