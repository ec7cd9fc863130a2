/*
 * Plays full games through the real buttons against the test server and checks what the player
 * sees afterwards. This covers the result dialog's score, penalty and points, the best time kept
 * in prefs, the score posted to the server, and the points read back for the menu. It also covers
 * a single wrong answer, how the penalty depends on the level, and the quit dialog. Time passes
 * only through idle, so each phase waits on the main looper for its countdown or animation.
 */
package bridalia.fastmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends ServerFixture {

    /** Plays a whole game through the Right and Wrong buttons, answering the first `wrong` wrongly. */
    static Dialog play(MainActivity activity, int wrong) {
        activity.findViewById(R.id.Play).performClick();
        assertEquals("4", text(activity, R.id.countdown));
        // The countdown starts at 4. Five seconds of looper time let it finish so that the first
        // question is live.
        idle(5000);
        for (int q = 0; q < activity.NumOfQs; q++) {
            assertEquals(activity.Qs[q].getQ(), text(activity, R.id.TheQ));
            // For q below wrong this presses the button that disagrees with the stored answer, and
            // the matching one afterwards. For example, with wrong = 2 and Answer[0] "Right",
            // right = (true == false) = false, so WrongButton is pressed and counted as an error.
            boolean right = activity.Answer[q].equals("Right") == (q >= wrong);
            activity.findViewById(right ? R.id.RightButton : R.id.WrongButton).performClick();
        }
        // Ten seconds let the end-of-game work and the result dialog appear before the latest
        // dialog is taken.
        idle(10000);
        return ShadowDialog.getLatestDialog();
    }

    static String resultText(Dialog result) {
        return ((TextView) result.findViewById(R.id.ResultsText)).getText().toString();
    }

    @Test
    public void wholeGameShowsResultKeepsBestTimeAndPostsScore() {
        prefs.edit().putString("initials", "ZED").commit();
        MainActivity activity = start();
        Dialog result = play(activity, 2);

        assertTrue(result.isShowing());
        String msg = resultText(result);
        // Easy costs 5 seconds per error. Two wrong answers out of 20 leave 18 right and add 10
        // seconds.
        assertTrue(msg, msg.contains("Score: 18/20\nErrors: 2\nPenalty: 5 x 2 = 10 Seconds"));
        // Points are the level factor times right minus wrong: 1 x (18 - 2) = 16.
        assertTrue(msg, msg.contains("Points: 1 x (18 - 2) = 16"));
        assertTrue(msg, msg.contains(String.format("Total Time: %.3f", activity.LastTestTime)));
        // With no best time stored before, this game's time becomes the best and is shown in its
        // float form, the form kept in prefs.
        assertEquals(String.valueOf((float) activity.LastTestTime), text(activity, R.id.BestTime));
        assertEquals(activity.LastTestTime, prefs.getFloat("Easy20A", 0), 0.001);
        // The test server lists ZED's game only if the activity posted it under Easy20A with the
        // initials from prefs.
        assertEquals("[{\"name\":\"ZED\",\"score\":" + activity.LastTestTime + "}]",
                request("MathGetScore.php", "level", "Easy20A", "days", "1"));
        // The menu's points come back from the server's profile answer after the game, here 16.
        assertEquals("Points: 16", text(activity, R.id.Points));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.MenuBox).getVisibility());

        result.findViewById(R.id.ResultHighScoreBtn).performClick();
        assertFalse(result.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.HighScoreSection).getVisibility());
    }

    @Test
    public void wrongAnswerVibratesShowsRedAndAdvancesProgress() {
        MainActivity activity = start();
        activity.findViewById(R.id.Play).performClick();
        idle(5000);
        assertEquals("1/20", text(activity, R.id.GameProgress));
        String first = activity.Qs[0].getQ();
        boolean right = activity.Answer[0].equals("Right");
        activity.findViewById(right ? R.id.WrongButton : R.id.RightButton).performClick();

        assertEquals("2/20", text(activity, R.id.GameProgress));
        assertEquals(first, text(activity, R.id.lastQ));
        assertEquals(1, activity.WrongCount);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService("vibrator");
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        assertEquals(Color.argb(255, 255, 100, 100),
                ((ColorDrawable) activity.findViewById(R.id.lastQlayout).getBackground()).getColor());
        assertEquals(1f, ((android.widget.LinearLayout.LayoutParams)
                activity.findViewById(R.id.LeftBar).getLayoutParams()).weight, 0);
    }

    @Test
    public void penaltyFollowsLevel() {
        prefs.edit().putString("Level", "Hard").commit();
        MainActivity activity = start();
        Dialog result = play(activity, 3);
        // The first result line reads "Base Time: " followed by the seconds, so parsing it lets
        // the total be checked as base plus 10 seconds for each of 3 errors on Hard.
        double base = Double.parseDouble(resultText(result).split("\n")[0].substring("Base Time: ".length()));

        assertTrue(resultText(result).contains("Penalty: 10 x 3 = 30 Seconds"));
        assertEquals(base + 30, activity.LastTestTime, 0.001);
        assertEquals(activity.LastTestTime, Double.parseDouble(text(activity, R.id.Counter)), 0.001);
        assertEquals(activity.LastTestTime, prefs.getFloat("Hard20A", 0), 0.001);
    }

    @Test
    public void moreErrorsThanRightAnswersGiveZeroPoints() {
        MainActivity activity = start();
        Dialog result = play(activity, 11);

        // 9 right minus 11 wrong is negative, which the dialog shows as (0) and the menu as 0.
        assertTrue(resultText(result).contains("Points: 1 x (0) = 0"));
        assertEquals("Points: 0", text(activity, R.id.Points));
    }

    @Test
    public void bestTimeKeptOnlyWhenLower() {
        // 1.5 seconds is below any game here, since one error alone adds 5 seconds of penalty, so
        // the stored time stays.
        prefs.edit().putFloat("Easy20A", 1.5f).commit();
        MainActivity activity = start();
        Dialog result = play(activity, 1);
        assertEquals("1.5", text(activity, R.id.BestTime));
        result.findViewById(R.id.CloseResult).performClick();
        assertFalse(result.isShowing());

        // A stored 1000 is beaten, so the second game's time replaces it. The same activity plays
        // again after the result is closed.
        prefs.edit().putFloat("Easy20A", 1000f).commit();
        play(activity, 0);
        assertEquals(activity.LastTestTime, prefs.getFloat("Easy20A", 0), 0.001);
    }

    @Test
    public void quitAsksAndYesReturnsToMenuNoPlaysOn() {
        MainActivity activity = start();
        activity.findViewById(R.id.Play).performClick();
        idle(5000);

        activity.findViewById(R.id.Quit).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the question and the game goes on.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.GameLive);

        activity.findViewById(R.id.Quit).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three seconds let the return-to-menu animations finish before positions and alpha are
        // read.
        idle(3000);
        assertFalse(activity.GameLive);
        assertEquals(0f, activity.findViewById(R.id.MenuUp).getTranslationY(), 0);
        assertEquals(0f, activity.findViewById(R.id.MainGameBox).getAlpha(), 0);

        // After quitting, a new game still runs through all 20 questions.
        play(activity, 0);
        assertEquals(20, activity.QNum);
    }
}
