/*
 * Base for the Robolectric tests. Before each test a new ScoreServer on a free port starts, and
 * its address goes under ScoreHost and ProfileHost in the "prefs" preferences, so an activity
 * built afterwards talks to it. After each test the server stops. The helpers advance main-looper
 * time, read view text and post forms to the server directly.
 */
package bridalia.fastmath;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scoreserver.ScoreServer;

/** Each test gets its own score-server stand-in on 127.0.0.1, set in "prefs" before the activity starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerFixture {
    ScoreServer server;
    SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new ScoreServer();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
        // commit writes synchronously, so both hosts are stored before start() builds the
        // activity.
        prefs.edit().putString("ScoreHost", server.url()).putString("ProfileHost", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    MainActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the activity returned
        // already shows its menu.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle(long millis) {
        // Moves the looper's clock forward and runs every task due within that time, such as
        // delayed countdown and animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The player's id as MainActivity builds it. */
    static String playerId() {
        // The Android id followed by Build.SERIAL. Games posted under this id count toward the
        // menu's points.
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID) + Build.SERIAL;
    }

    String request(String page, String... pairs) {
        List<NameValuePair> list = new ArrayList<>();
        // Arguments come as name, value, name, value: ("level", "Easy20A", "days", "1") gives two
        // pairs.
        for (int i = 0; i < pairs.length; i += 2) list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        return new APICallResult(server.url() + "/" + page, list).getResult();
    }

    void postScore(String level, String name, String score, String uniqueId, int right, int wrong) {
        // score is passed as text so a test fixes the exact value the list will show, such as
        // "20.25".
        request("MathNewScore.php", "level", level, "name", name, "score", score, "uniqueId", uniqueId,
                "numRight", String.valueOf(right), "numWrong", String.valueOf(wrong), "version", "7");
    }
}
