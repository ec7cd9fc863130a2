/*
 * Checks the menu on a first start with empty prefs: Easy, 20 questions, no best time, only
 * addition chosen, and points fetched from the server. There, a Medium game of 15 right and 5
 * wrong gives 2 x (15 - 5) = 20.
 */
package bridalia.fastmath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends ServerFixture {
    @Test
    public void menuShowsSettingsBestTimeAndServerPoints() {
        postScore("Medium20A", "ABC", "30.5", playerId(), 15, 5);
        MainActivity activity = start();

        assertEquals("Easy", text(activity, R.id.Level));
        assertEquals("Questions: 20", text(activity, R.id.NumOfQ));
        assertEquals("None", text(activity, R.id.BestTime));
        assertEquals("Points: 20", text(activity, R.id.Points));
        assertEquals(1.0f, activity.findViewById(R.id.add_button).getAlpha(), 0);
        assertEquals(0.4f, activity.findViewById(R.id.divide_button).getAlpha(), 0);
    }
}
