/*
 * Checks the menu settings and the dialogs and adapters built from them. Level and question count
 * wrap in both directions and are read back by a new activity. Operation buttons change alpha and
 * the level key, and the best time is looked up under that key. The help dialog switches between
 * its right and wrong examples. The options menu handles its settings item. The two list adapters
 * fill rows from HighScore and Questions arrays.
 */
package bridalia.fastmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends ServerFixture {

    /**
     * Presses one button and returns the text of the view that shows its effect.
     */
    static String click(MainActivity activity, int button, int shown) {
        activity.findViewById(button).performClick();
        return text(activity, shown);
    }

    @Test
    public void levelAndCountWrapBothWaysAndAreKept() {
        MainActivity activity = start();
        // Level steps Easy, Medium, Hard and wraps back to Easy.
        assertEquals("Medium", click(activity, R.id.LevelPlus, R.id.Level));
        assertEquals("Hard", click(activity, R.id.LevelPlus, R.id.Level));
        assertEquals("Easy", click(activity, R.id.LevelPlus, R.id.Level));
        // Minus from Easy wraps down to Hard.
        assertEquals("Hard", click(activity, R.id.LevelMinus, R.id.Level));
        // The count steps 20, 50, 100 and wraps to 20. Minus from 20 gives 100.
        assertEquals("Questions: 50", click(activity, R.id.QuestionsPlus, R.id.NumOfQ));
        assertEquals("Questions: 100", click(activity, R.id.QuestionsPlus, R.id.NumOfQ));
        assertEquals("Questions: 20", click(activity, R.id.QuestionsPlus, R.id.NumOfQ));
        assertEquals("Questions: 100", click(activity, R.id.QuestionsMinus, R.id.NumOfQ));

        // A second activity reads the choices back from prefs. The key joins level, question count
        // and operation letters: Hard + 100 + A.
        MainActivity again = start();
        assertEquals("Hard", text(again, R.id.Level));
        assertEquals("Questions: 100", text(again, R.id.NumOfQ));
        assertEquals("Hard100A", again.getKey());
    }

    @Test
    public void operationsToggleAndBestTimeFollowsKey() {
        // Best times are stored under the full key, so 42.5 appears only once the settings reach
        // Medium, 50 questions, add and subtract.
        prefs.edit().putFloat("Medium50AS", 42.5f).commit();
        MainActivity activity = start();
        // A chosen operation is drawn at alpha 1 and an unchosen one at 0.4.
        activity.findViewById(R.id.subtract_button).performClick();
        assertEquals(1.0f, activity.findViewById(R.id.subtract_button).getAlpha(), 0);
        assertTrue(prefs.getBoolean("Sub", false));
        // Easy20AS has no stored time, which shows as None.
        assertEquals("None", text(activity, R.id.BestTime));
        activity.findViewById(R.id.LevelPlus).performClick();
        // Medium and 50 questions together give the key Medium50AS.
        assertEquals("42.5", click(activity, R.id.QuestionsPlus, R.id.BestTime));

        activity.findViewById(R.id.subtract_button).performClick();
        assertEquals(0.4f, activity.findViewById(R.id.subtract_button).getAlpha(), 0);
        // Without subtraction the key is Medium50A, which has no stored time.
        assertEquals("None", text(activity, R.id.BestTime));
    }

    @Test
    public void helpSwitchesExampleAndCloses() {
        MainActivity activity = start();
        activity.findViewById(R.id.Help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();

        // The right-hand example switches to the subtraction line and HowTo2, and dims its own
        // button to 0.5.
        help.findViewById(R.id.HowToRight).performClick();
        assertEquals("4 - 2 = 3", ((TextView) help.findViewById(R.id.HowToCurrent)).getText().toString());
        assertEquals("5 + 3 = 8", ((TextView) help.findViewById(R.id.HowToLast)).getText().toString());
        assertEquals(activity.getString(R.string.HowTo2), ((TextView) help.findViewById(R.id.HowToInstruction)).getText().toString());
        assertEquals(0.5f, help.findViewById(R.id.HowToRight).getAlpha(), 0);

        // The wrong-hand example goes back to the addition line and HowTo1.
        help.findViewById(R.id.HowToWrong).performClick();
        assertEquals("5 + 3 = 8", ((TextView) help.findViewById(R.id.HowToCurrent)).getText().toString());
        assertEquals(activity.getString(R.string.HowTo1), ((TextView) help.findViewById(R.id.HowToInstruction)).getText().toString());
        assertEquals(0.5f, help.findViewById(R.id.HowToWrong).getAlpha(), 0);

        help.findViewById(R.id.CloseHelp).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void optionsMenuHasSettings() {
        MainActivity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        // Both calls report that they handled the menu, by returning true.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void highScoresAdapterShowsMedalsRanksAndTimes() {
        MainActivity activity = start();
        // Each HighScore takes rank, time and name, as the asserts below read them.
        HighScore[] scores = {new HighScore(1, 10.0, "AA"), new HighScore(5, 12.3456, "EE"),
                new HighScore(0, 12345678, "")};
        HighScoresAdapter adapter = new HighScoresAdapter(activity, R.layout.high_scores_list_item, scores);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.gold).getVisibility());
        // Rank 1 shows the gold medal and hides the FirstSpace spacer.
        assertEquals(View.GONE, first.findViewById(R.id.FirstSpace).getVisibility());
        // A time of 10.0 shows as "10", with no decimals.
        assertEquals("10", ((TextView) first.findViewById(R.id.Time)).getText().toString());

        // Reusing the first row's view checks that gold and the spacer are reset for a lower rank.
        View fifth = adapter.getView(1, first, parent);
        assertEquals(View.GONE, fifth.findViewById(R.id.gold).getVisibility());
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.FirstSpace).getVisibility());
        assertEquals("5.", ((TextView) fifth.findViewById(R.id.Rank)).getText().toString());
        // Times round to three decimals, so 12.3456 becomes 12.346.
        assertEquals("12.346", ((TextView) fifth.findViewById(R.id.Time)).getText().toString());

        // Rank 0 with an empty name shows a placeholder in the time field.
        View empty = adapter.getView(2, null, parent);
        assertEquals("No High Scores Found", ((TextView) empty.findViewById(R.id.Time)).getText().toString());
    }

    @Test
    public void questionAdapterShowsArrowsOnFirstRowOnly() {
        MainActivity activity = start();
        Questions[] qs = {new Questions("1 + 1 = 2", "", "Right"), new Questions("2 + 2 = 5", "", "Wrong")};
        QuestionAdapter adapter = new QuestionAdapter(activity, R.layout.question_list_item, qs, null);
        FrameLayout parent = new FrameLayout(activity);

        // Only the first row shows the arrows. Later rows keep them invisible, so row heights stay
        // the same.
        View first = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.arrow1).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.arrow2).getVisibility());
        View second = adapter.getView(1, null, parent);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.arrow1).getVisibility());
        assertEquals("2 + 2 = 5", ((TextView) second.findViewById(R.id.TheQuestion)).getText().toString());
        assertEquals("Wrong", ((TextView) second.findViewById(R.id.TheAnswer)).getText().toString());
    }
}
