/*
 * Holds one leaderboard entry and formats its time for display, turning one sentinel time into a
 * message.
 */
package bridalia.fastmath;

import java.text.DecimalFormat;

public class HighScore {
    int Rank;
    double Time;
    String Name;
    DecimalFormat df = new DecimalFormat("###.###");

    public HighScore(int Rank, double Time, String Name) {
        this.Rank = Rank;
        this.Time = Time;
        this.Name = Name;
    }

    /**
     * A time of exactly 12345678 gives the message; any other, e.g. 12.34567, prints as 12.346
     * through the three-decimal pattern.
     */
    public String getTimeText() {
        if (Time == 12345678)
            return "No High Scores Found";
        else
            return df.format(Time);
    }
}
