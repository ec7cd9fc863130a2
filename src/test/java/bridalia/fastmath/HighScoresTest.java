/*
 * Checks the high-score views against games posted straight to the test server. This covers the
 * in-menu list with medals and ranks for the current level key, the toast for an empty list, the
 * three-character initials kept in prefs, and the larger dialog whose period and operation buttons
 * change the query and the key. It also checks that profile points are fetched again when the
 * activity resumes.
 */
package bridalia.fastmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HighScoresTest extends ServerFixture {

    /**
     * Gives the field's text, or "-" when that field is not visible, so one string checks both
     * content and visibility. position indexes the rows currently laid out as children.
     */
    static String row(RecyclerView list, int position, int id) {
        View view = list.getChildAt(position).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "-";
    }

    static boolean medal(RecyclerView list, int position, int id) {
        return list.getChildAt(position).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void sectionListsScoresWithMedalsAndCloses() {
        // The games are posted out of time order to show the list is sorted lowest time first. The
        // Easy50A game must not appear under the default key Easy20A.
        postScore("Easy20A", "DD", "40.1", "p4", 20, 0);
        postScore("Easy20A", "AA", "10.5", "p1", 20, 0);
        postScore("Easy20A", "CC", "30", "p3", 20, 0);
        postScore("Easy20A", "BB", "20.25", "p2", 20, 0);
        postScore("Easy50A", "XX", "1", "p5", 50, 0);
        MainActivity activity = start();
        activity.findViewById(R.id.HighScores).performClick();
        // Runs pending main-looper work so the fetched scores reach the list before it is read.
        idle(100);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.HighScoreSection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.MenuUp2).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.highScoresRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // The first three rows hide the rank text, shown here as "-", and show a medal instead.
        assertEquals("AA 10.5 -", row(list, 0, R.id.Name) + " " + row(list, 0, R.id.Time) + " " + row(list, 0, R.id.Rank));
        assertTrue(medal(list, 0, R.id.gold) && medal(list, 1, R.id.silver) && medal(list, 2, R.id.bronze));
        // From the fourth row on, the rank shows as "4." and no medal is visible.
        assertEquals("DD 40.1 4.", row(list, 3, R.id.Name) + " " + row(list, 3, R.id.Time) + " " + row(list, 3, R.id.Rank));
        assertFalse(medal(list, 3, R.id.gold) || medal(list, 3, R.id.silver) || medal(list, 3, R.id.bronze));

        activity.findViewById(R.id.CloseHighScores).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.HighScoreSection).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.MenuUp2).getVisibility());
    }

    @Test
    public void emptyListGivesToast() {
        MainActivity activity = start();
        activity.findViewById(R.id.HighScores).performClick();
        // With no games posted the server answers "[]", and the activity reports this in a toast.
        assertEquals("No Scores for this Level (or no internet)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initialsKeepAtMostThreeCharacters() {
        postScore("Easy20A", "AA", "10", "p1", 20, 0);
        MainActivity activity = start();
        activity.findViewById(R.id.HighScores).performClick();
        EditText initials = (EditText) activity.findViewById(R.id.initials);
        // Four characters set at once are cut to three, with a toast, and the kept value is
        // written to the initials pref.
        initials.setText("ABCD");

        assertEquals("ABC", initials.getText().toString());
        assertEquals("Max 3 Characters", ShadowToast.getTextOfLatestToast());
        assertEquals("ABC", prefs.getString("initials", ""));
    }

    @Test
    public void dialogShowsPeriodAndReopensOnPeriodChange() {
        // Only subtraction is on, so the level key ends in S: Easy20S.
        prefs.edit().putBoolean("Add", false).putBoolean("Sub", true).commit();
        postScore("Easy20S", "AA", "10", "p1", 20, 0);
        postScore("Easy20S", "BB", "12", "p2", 20, 0);
        MainActivity activity = start();
        activity.findViewById(R.id.HighScores).performClick();
        activity.findViewById(R.id.MoreHighScores).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioAllTime)).isChecked());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.highScoresRecyclerView)).getAdapter().getItemCount());
        assertEquals("Easy20S", activity.getKey());

        // Choosing today stores 1 day in HighScoreDays and closes the dialog in favour of a new
        // one with that period checked.
        dialog.findViewById(R.id.radioToday).performClick();
        idle(100);
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertTrue(reopened.isShowing());
        assertEquals(1, prefs.getInt("HighScoreDays", 0));
        assertTrue(((RadioButton) reopened.findViewById(R.id.radioToday)).isChecked());

        // Turning addition on from inside the dialog lights its button and changes the key to
        // Easy20AS, with A before S.
        reopened.findViewById(R.id.add_button).performClick();
        assertTrue(activity.Add);
        assertEquals(1.0f, reopened.findViewById(R.id.add_button).getAlpha(), 0);
        assertEquals("Easy20AS", activity.getKey());
        reopened.findViewById(R.id.CloseResult).performClick();
        assertFalse(reopened.isShowing());
    }

    @Test
    public void profilePointsReadAgainOnResume() {
        // The controller is kept here, not through start(), so that the activity can be paused and
        // resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Points: 0", text(controller.get(), R.id.Points));
        // A Hard game of 20 right and 0 wrong under this device's id is worth 3 x 20 = 60 points,
        // which the menu shows only after onResume.
        postScore("Hard20A", "AA", "10", playerId(), 20, 0);
        controller.pause().resume();
        assertEquals("Points: 60", text(controller.get(), R.id.Points));
    }
}
