/*
 * Runs a timed true-or-false arithmetic quiz: each equation shows a result, and the player taps a
 * button to judge it right or wrong; each wrong tap adds a time penalty that depends on the level.
 * The question count, level and enabled operations persist in SharedPreferences, and getKey
 * combines them into one string that keys both the local best time and the online score lists.
 * Play generates the questions, slides the menu away and runs a countdown, then ClickedButton
 * advances QNum until EndTest stores the best time, posts the score through APICallResult and
 * shows a results dialog. High scores and the profile's points come back as JSON through
 * APICallResult and are shown in RecyclerViews, either in an inline section or in a dialog.
 */
package bridalia.fastmath;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelStartEvent;

import io.fabric.sdk.android.Fabric;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity holds all game, menu and high-score state in fields that the click handlers below
 * share, so most methods depend on onCreate having loaded prefs and found the views first.
 */
@SuppressWarnings({"ResourceType", "deprecation"})
public class MainActivity extends ActionBarActivity

    {

    // True only from the countdown's onFinish until the last answer or a quit; ClickedButton
    // ignores taps while it is false.
    boolean GameLive;
    // Capacity 100 covers the largest question count ChangeNumOfQs can select; Qs[i] pairs with
    // Answer[i].
    Questions [] Qs = new Questions[100];
    // Holds "Right" or "Wrong", compared directly against the pressed button's label, so the two
    // answer buttons must carry exactly these texts.
    String [] Answer = new String[100];
    // Index of the question on screen; Restart sets it to 0 and the test ends when it reaches
    // NumOfQs.
    int QNum;
    int NumOfQs;
    // Number of wrong taps this game; multiplies getPenalty in the total time and halves the
    // points per error in EndTest.
    int WrongCount;
    // Blocks a second countdown from starting while one runs: Play clears it and the countdown's
    // onFinish sets it again.
    boolean PlayActive;
    ListView HS;
    ListView LV;
    // Wall-clock milliseconds; the base time is (StopTime - StartTime) / 1000 seconds.
    long StartTime;
    long StopTime;
    // Base seconds plus the penalty seconds, as compared against the stored best time.
    double LastTestTime;
    // Editor created once in onCreate and used by the high-score listeners; several methods
    // declare a local editor of the same name that shadows it.
    SharedPreferences.Editor prefedit;
    // The four operation flags persist under the keys "Add", "Sub", "Mult" and "Div" and drive
    // SelOperations.
    boolean Add;
    boolean Sub;
    boolean Mult;
    boolean Div;
    // Normally "Easy", "Medium" or "Hard", as produced by getDifficulty; it selects operand
    // ranges, penalty and points multiplier.
    String Level;
    HighScoresAdapter HSadapter;
    // Raw JSON text of the last high-score request.
    String HSResult;
    // Request parameters, rebuilt from scratch before each server call.
    List<NameValuePair> nameValuePair;
    // Backing array for the high-score adapters; each load replaces the array instead of filling
    // the old one.
    HighScore[] Scores;
    RecyclerView recyclerView;

    // HighScoreSection and Menu2 are shown as alternatives: one is visible while the other is
    // gone.
    View HighScoreSection;
    View Menu2;
    SharedPreferences prefs;

    float BestTime;
    MediaPlayer MP1;
    MediaPlayer MP2;
    // Last profile parsed from the server; its points and gamesPlayed are sent back on the next
    // getProfile call.
    Profile profile;

    // The secure ANDROID_ID with Build.SERIAL appended, sent to the server as uniqueId.
    String android_id;

    // Rebuilt in the fixed order A, S, M, D from the flags, e.g. Add and Mult on gives "AM";
    // newQuestion picks from its letters and getKey appends it.
    String SelOperations ;  //Add, Sub, Multiply, or Divide   ASMD
    // Kept in a field so RefreshHighScoresList can remove the previous watcher before adding a new
    // one, which keeps a single watcher on the inline initials field across refreshes.
    TextWatcher initialsWatcher;

    // Recomputes the device id and refreshes the profile every time the activity returns to the
    // foreground, so the Points label follows the server.
    @Override
    protected void onResume() {
        super.onResume();
        android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID) + Build.SERIAL;
        getProfile();
    }


    // Loads saved settings, wires the menu and starts the decorative background; the later steps
    // depend on fields set by the earlier ones.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialised before any other setup that could throw.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID) + Build.SERIAL;


        // Lets the first Play call start its countdown.
        PlayActive= true;
        QNum = 0;
        NumOfQs = 20;
        // A one-element placeholder array gives the adapter something to hold before any scores
        // load.
        Scores = new HighScore[1];
        HSadapter = new HighScoresAdapter (MainActivity.this, R.layout.high_scores_list_item, Scores);
        // Mode 0 is MODE_PRIVATE; the defaults are 20 questions, Easy, and only addition enabled.
        prefs = getSharedPreferences("prefs", 0);
        prefedit = prefs.edit();
        NumOfQs = prefs.getInt("NumOfQs", 20);
        Level = prefs.getString("Level", "Easy");
        Add = prefs.getBoolean("Add", true);
        Sub = prefs.getBoolean("Sub", false);
        Mult = prefs.getBoolean("Mult", false);
        Div = prefs.getBoolean("Div", false);


        // These views must be found before closeHighScore and RefreshBestTime, which both read
        // HighScoreSection.
        HighScoreSection = this.findViewById(R.id.HighScoreSection);
        Menu2 = this.findViewById(R.id.MenuUp2);
        closeHighScore(null);
        getProfile();

        setupButtons();
        setBarWeight();
        // Sets the operation button alphas and builds SelOperations, so getKey has its operation
        // part before the best time is looked up.
        UpdateButton("All", null);
        ((TextView) findViewById(R.id.Level)).setText(Level);
        ((TextView) findViewById(R.id.NumOfQ)).setText("Questions: " + String.valueOf(NumOfQs));
        RefreshBestTime();

        // Starts the Play button's looping XML animation.
        TextView StartButton = (TextView) findViewById(R.id.Play);
        Animator StartAnim = AnimatorInflater.loadAnimator(this, R.animator.start_button_animate);
        StartAnim.setTarget(StartButton);
        StartAnim.start();


        // Background Squares
        // Get screen size
        Display display = getWindowManager().getDefaultDisplay();
        // The screen size in pixels sizes the background grid and places the falling numbers.
        Point size = new Point();
        display.getSize(size);



        FrameLayout PlayBox = (FrameLayout) findViewById(R.id.PlayBox);
        final FrameLayout SquareBox = (FrameLayout) findViewById(R.id.SquareBox);
        // Five squares per row and column, each side a fifth of the screen width, e.g. 1080 px
        // wide gives 216 px tiles at x and y in steps of 216; height also uses the width so the
        // tiles stay square.
        final int blocks = 5;
        int IVWidth = size.x / blocks;
        int IVHeight = size.x / blocks;

        for (int i = 0; i < blocks; i++) {
            for (int j = 0; j < blocks; j++) {
                ImageView Square = new ImageView(getApplicationContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(IVWidth, IVHeight);
                Square.setX(i * IVWidth);
                Square.setY(j * IVHeight);
                Square.setLayoutParams(params);
                Square.setAlpha( 0.15f);
                Drawable sq = this.getResources().getDrawable( R.drawable.square);
                Square.setImageDrawable(sq);
                SquareBox.addView(Square);
                int SpinTime = 1500;
                // Staggers each square by the product of its 1-based row and column, e.g. the
                // corner at (0,0) waits 15 ms and the one at (4,4) waits 375 ms, so the motion
                // spreads diagonally.
                int DelayTime = (i+1) * (j+1) * 15;
                // A half-turn repeated forever.
                ObjectAnimator rotate    = ObjectAnimator.ofFloat(Square, "rotation", 0f, 180f);
                rotate.setDuration(SpinTime);
                rotate.setStartDelay(DelayTime);
                rotate.setRepeatCount(ObjectAnimator.INFINITE);

                // With REVERSE, each scale animator shrinks to half over 750 ms and grows back
                // over the next 750 ms; X and Y share the same timing so the tile keeps its shape.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(Square, "scaleX",   1f, 0.5f);
                scaleX.setRepeatMode(ObjectAnimator.REVERSE);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleX.setDuration(750);
                scaleX.setStartDelay (DelayTime);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(Square, "scaleY",   1f, 0.5f);
                scaleY.setRepeatMode(ObjectAnimator.REVERSE);
                scaleY.setDuration(750);
                scaleY.setStartDelay (DelayTime);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);

                ObjectAnimator pause    = ObjectAnimator.ofFloat(Square, "scaleY", 1f, 1f);
                pause.setDuration(5000);
                pause.setStartDelay(0);
                pause.setRepeatCount(ObjectAnimator.INFINITE);

                // Rotation and both scale pulses play together on one set.
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(rotate).with(scaleX).with(scaleY);
                animSet.start();



                // Falling Numbers
                if (i> 0 && j> 0) {
                    MarkerFeltTextView FN = new MarkerFeltTextView(getApplicationContext());
                    // Usually a random digit 0 to 9; about one in ten becomes "=" or "+" with
                    // equal odds.
                    FN.setText(String.valueOf((int) (Math.random() * 10)));
                    if (Math.random() > 0.9 ) {
                        if (Math.random() > 0.5) {
                            FN.setText( "=");
                        }
                        else {FN.setText( "+");}
                    }
                    // Fully opaque, with random red, green and blue.
                    FN.setTextColor( Color.argb(255, (int) (Math.random()*255), (int) (Math.random()*255), (int) (Math.random()*255)));
                    FN.setTextSize(40);
                    FrameLayout.LayoutParams FNparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Random horizontal start anywhere across the screen width.
                    FN.setX( size.x * (float) Math.random());
                    FN.setLayoutParams(FNparams);
                    // Starts above the top edge, further up for higher cells, so the symbols
                    // arrive spread out in time: cell (1,1) starts between -70 and -569, cell
                    // (4,4) between -5170 and -5669.
                    int startHeight = 0 - i * i * j * j *20 - 50 -  ((int) (500 * Math.random())) ;
                    double desiredSpeed = 0.2;     // pixels per millisecond
                    int endY = 3000;

                    // Fall time is distance over a fixed speed of 0.2 px/ms, e.g. from -70 to 3000
                    // is 3070 px, giving 15350 ms.
                    int distanceTraveled = endY - startHeight;
                    int FallDuration = (int) (distanceTraveled / desiredSpeed);
                    // setY works through translationY, so the single-value translationY animator
                    // below runs from this start position down to endY and restarts there on each
                    // repeat.
                    FN.setY(startHeight);
                    PlayBox.addView(FN);

                    ObjectAnimator FNRotate    = ObjectAnimator.ofFloat(FN, "rotation", 0f, 360f);
                    FNRotate.setDuration(2500);
                    // One symbol in five spins forever; the rest turn once.
                    if (Math.random()> 0.8) {FNRotate.setRepeatCount(ObjectAnimator.INFINITE);}
                    ObjectAnimator FNFall = ObjectAnimator.ofFloat(FN, "translationY", endY);
                    FNFall.setDuration(FallDuration);
                    FNFall.setRepeatCount(ObjectAnimator.INFINITE);
                    ObjectAnimator FNScale = ObjectAnimator.ofFloat(FN, "scale", 0.5f, 1f);
                    FNScale.setDuration(2500);
                    FNScale.setRepeatCount(ObjectAnimator.INFINITE);
                    // Spin, fall and scale start together.
                    AnimatorSet fallSet = new AnimatorSet();
                    fallSet.play(FNRotate).with(FNFall).with(FNScale);
                    fallSet.start();



                }  // if > 0
            } // For j


        }  // For i

    }    // End onCreate



    // Handles a Right or Wrong tap: compares the button label with Answer[QNum], flashes the
    // last-question strip green or red (vibrating and counting on a miss), then moves to the next
    // question or ends the test.
    public void ClickedButton(View view) {
        TextView Q = (TextView)  findViewById(R.id.TheQ);
        TextView LQ = (TextView)  findViewById(R.id.lastQ);
        TextView NQ = (TextView)  findViewById(R.id.nextQ);
        LinearLayout LQL = (LinearLayout)  findViewById(R.id.lastQlayout);


        String Pressed = ((Button) view).getText().toString();
        // Taps during the countdown, after the last answer or after a quit do nothing.
        if (GameLive) {
            if (Answer[QNum].equals(Pressed)) {
                LQL.setBackgroundColor(Color.argb(255, 100, 255, 100));
            }
            else {
                // Vibrating requires the VIBRATE permission.
                Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 150 milliseconds
                v.vibrate(150);
                LQL.setBackgroundColor(Color.argb(255, 255, 100, 100));
                WrongCount ++;
            }
            // The counter shows min(QNum + 1, NumOfQs), so the final tap shows e.g. "20/20" rather
            // than "21/20".
            QNum ++;
            ((TextView)findViewById(R.id.GameProgress)).setText(String.valueOf(Math.min(QNum + 1, NumOfQs)) + "/" + String.valueOf(NumOfQs));

            // Grows the side progress bars to the count of answered questions.
            SetSideBar(QNum);
            // The test ends after exactly NumOfQs answers; GameLive is cleared before EndTest so
            // taps during the closing animation are ignored.
            if (QNum == NumOfQs) {
                GameLive = false;
                EndTest();
            }
            else {setNextQs(NQ, LQ, Q);}
        }

    }

    // Only called after QNum has advanced, so QNum - 1 is at least 0; on the last question the
    // next line is blank because QNum + 1 would run past the generated questions.
    public void setNextQs(TextView Next, TextView Last, TextView Current) {
        if (QNum < NumOfQs - 1) {
            Next.setText(Qs[QNum + 1].getQ());
        }
        else {Next.setText("");}
        Last.setText(Qs[QNum-1].getQ());
        Current.setText(Qs[QNum].getQ());
    }

    // Asks for confirmation; "Yes" only runs AnimateOut, so a quit game never reaches EndTest and
    // saves no score, while "No" leaves the game running.
    public void QuitGame(View view){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        AnimateOut();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("Quit Game?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    // Reverses AnimateIn: clears GameLive, slides the menu halves from ±1000 back to their place
    // over 1.5 s, fades the game box out over 2.5 s and shows the menu box. EndTest and a
    // confirmed quit both use it.
    public void AnimateOut() {
        GameLive = false;
        View MGB = findViewById(R.id.MainGameBox);
        View MDown = findViewById(R.id.MenuDown);
        View MUp   = findViewById(R.id.MenuUp);

        ObjectAnimator MainDown = ObjectAnimator.ofFloat(MDown, "translationY", 1000, 0);
        ObjectAnimator MainUp  = ObjectAnimator.ofFloat(MUp, "translationY", -1000, 0);
        MainUp.setDuration(1500);
        MainDown.setDuration(1500);
        MainUp.start();
        MainDown.start();

        ObjectAnimator hideGame  = ObjectAnimator.ofFloat(MGB, "alpha", 1, 0);
        hideGame.setDuration(2500);
        hideGame.start();


        RelativeLayout MB = (RelativeLayout)  findViewById(R.id.MenuBox);
        MB.setVisibility(View.VISIBLE);

    }

    // Closes a finished game: computes the penalised time, saves it if it beats the stored best
    // for the current key, posts the score, and shows an animated results dialog.
    public void EndTest() {
        // The stop time is taken before any animation or network work, so neither is counted.
        StopTime = System.currentTimeMillis();
        AnimateOut();

        TextView C = (TextView)  findViewById(R.id.Counter);
        // Total equals base seconds plus penalty times errors, e.g. 42.5 s on Medium with 2 errors
        // gives 42.5 + 7 × 2 = 56.5.
        C.setText(String.valueOf(((double) (StopTime - StartTime) / 1000)  + (getPenalty() * WrongCount)));
        LastTestTime = ((double) (StopTime - StartTime) / 1000)  + (getPenalty() * WrongCount);

        // Best times are stored per getKey; 10000 is the "no record" default, so the first
        // finished run under it always becomes the best.
        if (LastTestTime < prefs.getFloat(getKey(), (float) 10000)) {
            SharedPreferences.Editor prefedit = prefs.edit();
            prefedit.putFloat(getKey(), (float) LastTestTime);
            prefedit.commit();
            RefreshBestTime();
        }

        final Dialog Results = new Dialog(this);
        // Keeps at most three decimals and drops trailing zeros, e.g. 56.5 stays "56.5" and
        // 12.34567 becomes "12.346".
        DecimalFormat df = new DecimalFormat("###.###");
        // numRight is derived as NumOfQs - WrongCount; the name comes from the initials saved by
        // the high-score screens.
        nameValuePair = new ArrayList<>();
        nameValuePair.add( new BasicNameValuePair("level",     getKey()));
        nameValuePair.add( new BasicNameValuePair("name",      prefs.getString("initials", "")));
        nameValuePair.add( new BasicNameValuePair("score",     df.format(LastTestTime)));
        nameValuePair.add( new BasicNameValuePair("uniqueId",  android_id));
        nameValuePair.add( new BasicNameValuePair("numRight",  String.valueOf(NumOfQs - WrongCount)));
        nameValuePair.add( new BasicNameValuePair("numWrong",  String.valueOf(WrongCount)));
        nameValuePair.add( new BasicNameValuePair("version",   String.valueOf(7)));
        // The base address can be overridden by the "ScoreHost" preference; the call's return
        // value is not used here.
        String URL = prefs.getString("ScoreHost", "http://203.0.113.10") + "/MathNewScore.php";
        new APICallResult(URL, nameValuePair).getResult();   // Saves score online


        // Dialog encompasses results, an option to view high scores, and a close option
        Results.requestWindowFeature( Window.FEATURE_NO_TITLE );
        Results.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Results.setCanceledOnTouchOutside(false);
        Results.setContentView(R.layout.game_result);
        TypeWriter RT = (TypeWriter) Results.findViewById(R.id.ResultsText);
        int intLevel = getDifficultyInt(Level);
        // Points are the level number times right answers minus wrong ones, e.g. Hard, 20
        // questions, 3 errors gives 3 × (20 - 6) = 42, shown as "3 x (17 - 3) = 42".
        int TotalPoints =   (intLevel * (NumOfQs - WrongCount * 2));
        String PointLine = String.valueOf((NumOfQs - WrongCount)) + " - " + String.valueOf(WrongCount);
        // A negative result is shown as 0, e.g. Easy with 20 questions and 12 errors gives 1 × (20
        // - 24) = -4, which becomes 0 with the line "0".
        if (TotalPoints < 0) {
            TotalPoints = 0;
            PointLine = "0";
        }
        int Penalty = getPenalty();
        String Right = String.valueOf(NumOfQs - WrongCount);
        String Msg = "Base Time: " + String.valueOf((double) (StopTime - StartTime) / 1000) + "\n\n" +
                     "Score: " + Right + "/" + String.valueOf(NumOfQs) + "\n" +
                     "Errors: " + String.valueOf(WrongCount) + "\n" +
                     "Penalty: " +  String.valueOf(Penalty) + " x " + String.valueOf(WrongCount) + " = " + String.valueOf(WrongCount * Penalty)   + " Seconds"+ "\n\n" +
                     "Points: " + intLevel + " x (" + PointLine + ") = " + String.valueOf(TotalPoints) + "\n\n" +
                     "Total Time: " + String.format("%.3f", ((double)  (StopTime - StartTime)/ 1000 + (WrongCount * Penalty)) );
        // The text starts empty and animateText types the message in once the dialog is showing.
        RT.setText("");

        ImageButton Close = (ImageButton) Results.findViewById(R.id.CloseResult);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Results.dismiss();
            }
        });
        // Switches from the dialog to the inline high-score section for the current key.
        Button HS = (Button) Results.findViewById(R.id.ResultHighScoreBtn);
        HS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Results.dismiss();
                ShowHighScores(null);
            }
        });


        //Update the score online and show new profile results
        getProfile();

        Results.show();
        RT.animateText(Msg);

    }

    // Penalty in seconds per wrong answer: 5 on Easy, 7 on Medium, and 10 for any other level.
    public int getPenalty() {

        return  (Level.equals("Easy")) ? 5 : (Level.equals("Medium")) ? 7 : 10;
    }

    // Wires the dialog's time-range radio group: the choice is stored as "HighScoreDays" (9999 for
    // all time, 30 for a month, 1 for today). When it differs from a previously stored value, the
    // dialog closes and ShowHighScores2 reopens it with scores for the new range.
    public void loadViewAs(final Dialog listDialog) {
        RadioGroup radioGroup = (RadioGroup) listDialog.findViewById(R.id.HighScoresRadioGroup);
        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean Reload = false;
                int numDays = 9999;
                switch (checkedId) {
                    case R.id.radioAllTime:
                        numDays = 9999;
                        break;
                    case R.id.radioMonth:
                        numDays = 30;
                        break;
                    case R.id.radioToday:
                        numDays = 1;
                        break;
                }
                // A stored 0 (the key is absent) never triggers a reload, so the first choice is
                // simply saved.
                if (prefs.getInt("HighScoreDays", 0) == 0) {Reload = false;}
                else if (numDays != prefs.getInt("HighScoreDays", 0)) {Reload = true;}
                // Saves the choice, so the next ShowHighScores2 requests that range.
                prefedit.putInt("HighScoreDays", numDays);
                prefedit.commit();

                reloadData();
                if (Reload) {
                    listDialog.dismiss();
                    ShowHighScores2(null);  }

            }
        });
        // The listener is attached before these setChecked calls, so restoring the saved button
        // fires it; numDays then equals the stored value and Reload stays false, which stops the
        // dialog from reopening itself. A first-ever open defaults to 9999 and checks All Time.
        int days = prefs.getInt("HighScoreDays", 9999);
        switch (days) {
            case 9999:
                ((RadioButton) listDialog.findViewById(R.id.radioAllTime)).setChecked(true);
                break;
            case 30:
                ((RadioButton) listDialog.findViewById(R.id.radioMonth)).setChecked(true);
                break;
            case 1:
                ((RadioButton) listDialog.findViewById(R.id.radioToday)).setChecked(true);
                break;

        }
    }


    // Called on every range change and has no body, so a new range takes effect only through the
    // dialog reopening.
    public void reloadData() {
    }


    // Applies the bundled marker-felt font to the Play, Help and HighScores buttons;
    // createFromAsset throws if the asset is missing.
    public void setupButtons(){
        Button[] buttons = new Button[] {
                (Button) findViewById(R.id.Play),
                (Button) findViewById(R.id.Help),
                (Button) findViewById(R.id.HighScores) };
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/marker_felt.ttf");
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTypeface(face);
        }
    }


    // Fetches the profile for this device: sends the current points and gamesPlayed (0 and 0
    // before any profile exists) in the query string, parses the first object of the returned JSON
    // array into profile, and updates the label.
    public void getProfile() {
        nameValuePair = new ArrayList<>();
        int points = 0;
        int gamesPlayed = 0;
        if (profile != null) {
            points = profile.points;
            gamesPlayed = profile.gamesPlayed;
        }
        // Parameters go in the query string
        String params = "uniqueId=" + android_id + "&points=" + String.valueOf(points) + "&gamesPlayed=" + String.valueOf(gamesPlayed);
        // The base address can be overridden by the "ProfileHost" preference.
        String URL = prefs.getString("ProfileHost", "https://www.scoreserver.example/apps/FastMath") + "/getProfile.php?" + params;
        String RawData = new APICallResult(URL, nameValuePair).getResult();
        try {
            JSONArray jsonArr = new JSONArray(RawData);
            int L = jsonArr.length();
            JSONObject jObj = jsonArr.getJSONObject(0);
            if (L > 0) {
                profile = new Profile(jObj, 0);
            }
            fillProfile();
        }
        catch (Exception ignored) { }

    }


    // Leaves the label untouched until a profile has loaded.
    public void fillProfile(){

        if (profile != null) {
            ((MarkerFeltTextView) findViewById(R.id.Points)).setText(
                    "Points: " + String.valueOf(profile.points)
            );
        }

    }

    // Also used as a click handler, which is why it takes a View; onCreate calls it with null.
    public void closeHighScore(View view) {
        HighScoreSection.setVisibility(View.GONE);
        Menu2.setVisibility(View.VISIBLE);
    }

    // Fills the inline high-score list for the current key over a fixed 30-day range. A "Loading"
    // row shows until the request returns, then the parsed rows replace it, and the initials field
    // is set up to save up to three characters.
    public void RefreshHighScoresList() {
        Scores = new HighScore[1];
        Scores[0] = new HighScore(0, 0, "Loading");
        RecyclerView recyclerView = (RecyclerView) MainActivity.this.findViewById(R.id.highScoresRecyclerView);
        HighScoreRecyclerAdapter recyclerAdapter = new HighScoreRecyclerAdapter(Scores);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();

        nameValuePair = new ArrayList<>();
        // Unlike ShowHighScores2, the inline list always asks for 30 days, whatever range the
        // dialog has saved.
        nameValuePair.add( new BasicNameValuePair("level",   getKey() ));
        nameValuePair.add( new BasicNameValuePair("days",   String.valueOf( 30 ) ));

        try {
            String URL = prefs.getString("ScoreHost", "http://203.0.113.10") + "/MathGetScore.php";
            HSResult = new APICallResult(URL, nameValuePair).getResult();
            // An empty array is treated as no scores or no connection; the list keeps its
            // "Loading" row.
            if (HSResult.equals("[]")) {
                Toast.makeText(MainActivity.this, "No Scores for this Level (or no internet)",
                        Toast.LENGTH_LONG).show();
                HSResult = "[{\"score\": \"12345678\"}]";
            } else {

                // Make an array of high scores
                try {
                    JSONArray jsonArr = new JSONArray(HSResult);
                    int L = jsonArr.length();
                    Scores = new HighScore[L];
                    for (int i = 0; i < L; i++) {
                        JSONObject jObj = jsonArr.getJSONObject(i);
                        // Rank is the position in the server's reply plus one, so the list keeps
                        // the server's order.
                        Scores[i] = new HighScore(i+1, jObj.getDouble("score"), jObj.getString("name"));
                    }
                    if (HSResult == null) {
                        Toast.makeText(MainActivity.this, "Unable to access high scores\nCheck internet connection",
                                Toast.LENGTH_LONG).show();
                    }
                    else {
                        RecyclerView recyclerView2 = (RecyclerView) MainActivity.this.findViewById(R.id.highScoresRecyclerView);
                        HighScoreRecyclerAdapter recyclerAdapter2 = new HighScoreRecyclerAdapter(Scores);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        recyclerView2.setAdapter(recyclerAdapter2);
                        recyclerAdapter2.notifyDataSetChanged();

                        final EditText initials = (EditText) MainActivity.this.findViewById(R.id.initials);
                        initials.setText(prefs.getString("initials", ""));

                        // Removing the old watcher first stops repeated refreshes from stacking
                        // watchers that would each save and truncate the text.
                        initials.removeTextChangedListener(initialsWatcher);
                        initialsWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String init = initials.getText().toString();
                                // Truncating inside onTextChanged makes the watcher run once more
                                // with three characters, which then passes, e.g. typing "ABCD"
                                // leaves "ABC" and shows the toast.
                                if (init.length() > 3) {
                                    initials.setText(init.substring(0, 3));
                                    Toast.makeText(getBaseContext(), "Max 3 Characters", Toast.LENGTH_SHORT).show();
                                }
                                // Saves on every change, so EndTest sends the latest initials as
                                // the name.
                                prefedit.putString("initials", initials.getText().toString());
                                prefedit.commit();
                            }
                            @Override
                            public void afterTextChanged(Editable s) {}
                        };
                        initials.addTextChangedListener(initialsWatcher);



                    }
                    if (L == 0) {
                        Toast.makeText(MainActivity.this, "No scores for this level", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {

            // Other failures, such as a null reply reaching equals, replace the list with one
            // "Could Not Load Scores" row.
            Scores = new HighScore[1];
            Scores[0] = new HighScore(0, 0, "Could Not Load Scores");
            RecyclerView recyclerView3 = (RecyclerView) MainActivity.this.findViewById(R.id.highScoresRecyclerView);
            HighScoreRecyclerAdapter recyclerAdapter3 = new HighScoreRecyclerAdapter(Scores);
            recyclerView3.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            recyclerView3.setAdapter(recyclerAdapter3);
            recyclerAdapter3.notifyDataSetChanged();
        }
    }

    // Swaps the menu for the inline high-score section and loads its list.
    public void ShowHighScores(View view) {
        HighScoreSection.setVisibility(View.VISIBLE);
        Menu2.setVisibility(View.GONE);

        RefreshHighScoresList();
    }

    // Fetches scores for the current key over the saved "HighScoreDays" range and opens a new
    // dialog. The dialog holds the range selector, the score list, the initials field, the
    // operation toggles and a close button.
    public void ShowHighScores2(View view) {
        nameValuePair = new ArrayList<>();
        nameValuePair.add( new BasicNameValuePair("level",   getKey() ));
        nameValuePair.add( new BasicNameValuePair("days",   String.valueOf( prefs.getInt("HighScoreDays", 9999) )));

        try {
            String URL = prefs.getString("ScoreHost", "http://203.0.113.10") + "/MathGetScore.php";
            HSResult = new APICallResult(URL, nameValuePair).getResult();
            if (HSResult.equals("[]")) {
                Toast.makeText(MainActivity.this, "No Scores for this Level (or no internet)",
                        Toast.LENGTH_LONG).show();
                HSResult = "[{\"score\": \"12345678\"}]";
            } else {

                // Make an array of high scores
                try {
                    JSONArray jsonArr = new JSONArray(HSResult);
                    int L = jsonArr.length();
                    Scores = new HighScore[L];
                    for (int i = 0; i < L; i++) {
                        JSONObject jObj = jsonArr.getJSONObject(i);
                        Scores[i] = new HighScore(i+1, jObj.getDouble("score"), jObj.getString("name"));
                    }
                    if (HSResult == null) {
                        Toast.makeText(MainActivity.this, "Unable to access high scores\nCheck internet connection",
                                Toast.LENGTH_LONG).show();
                    }
                    else {
                        Rect displayRectangle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                        final Dialog listDialog = new Dialog(MainActivity.this);
                        listDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        listDialog.setContentView(R.layout.high_scores_2);
                        loadViewAs(listDialog);
                        final RecyclerView recyclerView = (RecyclerView) listDialog.findViewById(R.id.highScoresRecyclerView);
                        final HighScoreRecyclerAdapter recyclerAdapter = new HighScoreRecyclerAdapter(Scores);
                        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        recyclerView.setAdapter(recyclerAdapter);
                        recyclerAdapter.notifyDataSetChanged();
                        final EditText initials = (EditText) listDialog.findViewById(R.id.initials);
                        initials.setText(prefs.getString("initials", ""));

                        initials.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String init = initials.getText().toString();
                                if (init.length() > 3) {
                                    initials.setText(init.substring(0, 3));
                                    Toast.makeText(getBaseContext(), "Max 3 Characters", Toast.LENGTH_SHORT).show();
                                }
                                prefedit.putString("initials", initials.getText().toString());
                                prefedit.commit();
                            }
                            @Override
                            public void afterTextChanged(Editable s) {}
                        });

                        // Add/Sub/M/D
                        Button AB = (Button) listDialog.findViewById(R.id.add_button);
                        Button SB = (Button) listDialog.findViewById(R.id.subtract_button);
                        Button MB = (Button) listDialog.findViewById(R.id.multiply_button);
                        Button DB = (Button) listDialog.findViewById(R.id.divide_button);
                        // Dialog buttons get the same alphas as on the main screen, and
                        // SelOperations is rebuilt in the A, S, M, D order.
                        SelOperations = "";
                        if (Add) { AB.setAlpha(1.0f); SelOperations = "A"; } else { AB.setAlpha(0.4f); }
                        if (Sub) { SB.setAlpha(1.0f); SelOperations = SelOperations + "S"; } else { SB.setAlpha(0.4f); }
                        if (Mult){ MB.setAlpha(1.0f); SelOperations = SelOperations + "M"; } else { MB.setAlpha(0.4f); }
                        if (Div) { DB.setAlpha(1.0f); SelOperations = SelOperations + "D"; } else { DB.setAlpha(0.4f); }
                        
                        
                        // Each toggle flips one operation through ChangeFunction, which changes
                        // SelOperations and so the key. It then reloads the inline section for the
                        // new key and updates the dialog's own buttons to match.
                        View.OnClickListener OCL = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChangeFunction(v);
                                Scores = new HighScore[0];
                                recyclerAdapter.notifyDataSetChanged();
                                ShowHighScores(null);
                                UpdateButton("All", listDialog);
                            }
                        };
                        
                        AB.setOnClickListener(OCL);
                        SB.setOnClickListener(OCL);
                        MB.setOnClickListener(OCL);
                        DB.setOnClickListener(OCL);

                        ImageButton Close = (ImageButton) listDialog.findViewById(R.id.CloseResult);
                        Close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listDialog.dismiss();
                            }
                        });


                        // Each call builds a fresh dialog, so this normally shows it.
                        if( !listDialog.isShowing() )
                        {
                            listDialog.show();
                        }

                    }
                    if (L == 0) {
                        Toast.makeText(MainActivity.this, "No scores for this level", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {}
    }

    // Rounds down to a multiple of rounding, then adds one step: with rounding 5, 12.7 gives 12 -
    // 2 + 5 = 15, and an exact 15.0 gives 20, so exact multiples move up a full step.
    public int roundTime(int rounding, double time) {
        int whole = (int) time;
        return whole - (whole % rounding) + rounding;
    }

    // Shows the countdown with the question box hidden until it ends, slides the menu halves 1100
    // px off screen over 1.2 s, and fades the game box in over 1.5 s; AnimateOut slides them back.
    public void AnimateIn() {
        // need:   Menu Box, Game Box, Menu Up, Menu Down

        View MB = findViewById(R.id.MenuBox);
        View MUp   = findViewById(R.id.MenuUp);
        View MDown = findViewById(R.id.MenuDown);
        LinearLayout CDB = (LinearLayout)  findViewById(R.id.countdownBox);
        CDB.setVisibility(View.VISIBLE);
        LinearLayout GB = (LinearLayout)  findViewById(R.id.GameBox);
        GB.setVisibility(View.GONE);
        LinearLayout MGB = (LinearLayout)  findViewById(R.id.MainGameBox);
        LinearLayout RWB = (LinearLayout) findViewById(R.id.RightWrongBox);
        RWB.setVisibility(View.VISIBLE);

        ObjectAnimator MainUp      = ObjectAnimator.ofFloat(MUp, "translationY", -1100);
        ObjectAnimator MainDown    = ObjectAnimator.ofFloat(MDown, "translationY", 1100);
        MainDown.setDuration(1200);
        MainUp.setDuration(1200);
        MainDown.start();
        MainUp.start();

        // Main game box fade in
        ObjectAnimator showGame    = ObjectAnimator.ofFloat(MGB, "alpha", 0, 1);
        showGame.setDuration(1500);
        showGame.setStartDelay(0);
        showGame.setRepeatCount(0);
        showGame.start();
        RWB.setVisibility(View.VISIBLE);
    }

    // Resets the answer index and error count before a new game; the counter label shows the
    // previous game's base time.
    private void Restart() {


        TextView C = (TextView)  findViewById(R.id.Counter);
        C.setText(String.valueOf(((double) (StopTime - StartTime) / 1000)));

        QNum = 0;
        WrongCount = 0;
    }

    // Starts a game: turns addition on if no operation is selected, logs a level-start analytics
    // event with the key, builds the questions while they are still hidden, and runs a countdown
    // that makes the game live.
    public void Play(View view) {

        // Toggling Add through ChangeFunction persists it and rebuilds SelOperations, so a game
        // never starts with no operations.
        if (SelOperations.equals("")) {
            ChangeFunction(findViewById(R.id.add_button));
        }

        Answers.getInstance().logLevelStart(new LevelStartEvent()
                .putLevelName(getKey())
        );


        generateQs();
        AnimateIn();

        final LinearLayout CDB = (LinearLayout)  findViewById(R.id.countdownBox);
        final LinearLayout GB = (LinearLayout)  findViewById(R.id.GameBox);
        final LinearLayout layout = (LinearLayout)  findViewById(R.id.MainGameBox);
        final LinearLayout RWB = (LinearLayout) findViewById(R.id.RightWrongBox);


        final TextView CD = (TextView)  findViewById(R.id.countdown);
        SetSideBar(0);
        CD.setText("4");

        TextView CB = (TextView) findViewById(R.id.GameProgress);
        CB.setText("Get Ready...");
        // Must run before the countdown ends, because ClickedButton reads QNum and WrongCount as
        // soon as GameLive is set.
        Restart();

        // A Play tap during a running countdown regenerates the questions and resets the screen
        // but starts no second timer.
        if (PlayActive) {
            PlayActive = false;
            CountDownTimer StartGame = new CountDownTimer(4100, 1000) {

                // Each tick decreases the shown number from 4 and flips it around Y after a 750 ms
                // delay; no flip is started once it reads 0.
                public void onTick(long millisUntilFinished) {
                    int TVtime = Integer.parseInt(CD.getText().toString()) - 1;
                    CD.setText(String.valueOf(TVtime));
                    ObjectAnimator animation = ObjectAnimator.ofFloat(CD, "rotationY", 0,360);
                    animation.setStartDelay(750);
                    animation.setDuration(250);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());

                    if (CD.getText().toString().equals("0")) {

                    } else if (TVtime == 3){
                        animation.start();
                    }
                    else {
                        animation.start();
                    }
                }
                public void onFinish() {
                    CDB.setVisibility(View.GONE);
                    GB.setVisibility(View.VISIBLE);
                    RWB.setVisibility(View.VISIBLE);
                    // The clock starts only now, so the countdown is not counted in the player's
                    // time.
                    StartTime = System.currentTimeMillis();
                    GameLive = true;
                    PlayActive = true;
                    TextView CB = (TextView) findViewById(R.id.GameProgress);
                    CB.setText("1/" + String.valueOf(NumOfQs));
                }
            };
            StartGame.start();
        }
    }

    // Sets both side bars to weight i inside containers whose weightSum is NumOfQs - 1 (see
    // setBarWeight), so they fill i / (NumOfQs - 1) of their height, e.g. 10 answers in a
    // 20-question game fill 10/19.
    private void SetSideBar(final int i) {

        final LinearLayout LB = (LinearLayout) findViewById(R.id.LeftBar);
        final LinearLayout RB = (LinearLayout) findViewById(R.id.RightBar);

        if (Level.equals("Easy")) {

        }
        else if (Level.equals("Medium")) {

        }
        LB.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, i));
        RB.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, i));

    }

    // Builds all NumOfQs questions from SelOperations and Level, then shows the first as current
    // and the second as next, clears the last-question line and whitens its strip. It needs at
    // least two questions, which the 20, 50 or 100 choices give.
    public void generateQs() {
        GameLive = false;
        if (SelOperations.equals("")) {SelOperations = "A";}
        for (int i = 0; i < NumOfQs; i++) {
            newQuestion(i, SelOperations, Level);
        }

        TextView Q = (TextView)  findViewById(R.id.TheQ);
        TextView LQ = (TextView)  findViewById(R.id.lastQ);
        TextView NQ = (TextView)  findViewById(R.id.nextQ);
        LinearLayout LQL = (LinearLayout)  findViewById(R.id.lastQlayout);
        Q.setText(Qs[0].getQ());
        NQ.setText(Qs[1].getQ());
        LQ.setText("");
        LQL.setBackgroundColor( Color.argb(255, 255, 255, 255));
    }

    // Picks one operation letter uniformly from the operation string, e.g. "AS" with rand 0.7
    // gives index 1, "S". It then draws operands whose range depends on the Level field, shows a
    // result that getTans may offset, and records whether that result is correct.
    private void newQuestion(int i, String operation, String level) {
        int TAns = 1;
        int Ans = 1;
        int options = operation.length();
        double rand = Math.random();
        int whichone = (int) (options * rand);
        String type = operation.substring(whichone, whichone + 1);

        int Num1;
        int Num2;
        switch(type) {
            case "A":
                if (Level.equals("Easy")) {
                    Num1 = ((int) (Math.random() * 10));
                    Num2 = ((int) (Math.random() * 10));
                } else if (Level.equals("Medium")) {
                    Num1 = ((int) (Math.random() * 50));
                    Num2 = ((int) (Math.random() * 50));
                } else {
                    Num1 = ((int) (Math.random() * 100));
                    Num2 = ((int) (Math.random() * 100));
                }
                Ans = (Num1 + Num2);
                TAns = getTans(Ans);
                Qs[i] = new Questions((String.valueOf(Num1) + " + " + String.valueOf(Num2) + " = " + String.valueOf(TAns)), Answer[i], "");
                break;
            case "S":
                if (Level.equals("Easy")) {
                    // Subtraction on Easy draws 5 to 14 minus 0 to 9; Medium draws 5 to 54 minus 0
                    // to 49; Hard draws both from 0 to 99.
                    Num1 = ((int) (Math.random() * 10)) + 5;
                    Num2 = ((int) (Math.random() * 10));
                } else if (Level.equals("Medium")) {
                    Num1 = ((int) (Math.random() * 50)) + 5;
                    Num2 = ((int) (Math.random() * 50));
                } else {
                    Num1 = ((int) (Math.random() * 100));
                    Num2 = ((int) (Math.random() * 100));
                }
                Ans = (Num1 - Num2);
                TAns = getTans(Ans);
                Qs[i] = new Questions((String.valueOf(Num1) + " - " + String.valueOf(Num2) + " = " + String.valueOf(TAns)), Answer[i], "");
                break;
            case "M":
                if (Level.equals("Easy")) {
                    Num1 = ((int) (Math.random() * 6));
                    Num2 = ((int) (Math.random() * 6));
                } else if (Level.equals("Medium")) {
                    Num1 = ((int) (Math.random() * 10));
                    Num2 = ((int) (Math.random() * 10));
                } else {
                    Num1 = ((int) (Math.random() * 20));
                    Num2 = ((int) (Math.random() * 20));
                }
                Ans = (Num1 * Num2);
                TAns = getTans(Ans);
                Qs[i] = new Questions((String.valueOf(Num1) + " * " + String.valueOf(Num2) + " = " + String.valueOf(TAns)), Answer[i], "");
                break;
            case "D":
                if (Level.equals("Easy")) {
                    Num1 = ((int) (Math.random() * 5)) + 1;
                    Num2 = ((int) (Math.random() * 5)) + 1;
                } else if (Level.equals("Medium")) {
                    Num1 = ((int) (Math.random() * 10)) + 1;
                    Num2 = ((int) (Math.random() * 10)) + 1;
                } else {
                    Num1 = ((int) (Math.random() * 20)) + 1;
                    Num2 = ((int) (Math.random() * 20)) + 1;
                }
                // Division shows the product divided by one factor, so the true answer is the
                // other factor and always an integer, e.g. Num1 3 and Num2 4 shows "12 / 3 = …"
                // with true answer 4; the +1 keeps the divisor from being 0.
                int NewNum1= (Num1 * Num2);
                Ans = (Num2);
                TAns = getTans(Ans);
                Qs[i] = new Questions((String.valueOf(NewNum1) + " / " + String.valueOf(Num1) + " = " + String.valueOf(TAns)), Answer[i], "");
                break;
        }
        // getTans either keeps the answer or offsets it by a nonzero amount, so "Right" means the
        // shown result is exact.
        if (TAns == Ans) {
            Answer[i] = "Right";
        }
        else {
            Answer[i] = "Wrong";
        }
    }

    // Returns the true answer half the time, otherwise a wrong one: -2 for rand below 0.10, +10
    // from 0.10 to 0.15, -1 to 0.25, +1 to 0.35, +2 to 0.50, and unchanged from 0.50 up.
    private int getTans(int ans) {
        int TAns;
        double Rand = Math.random();
        if (Rand < 0.10) {TAns = ans - 2;} else if (Rand < 0.15) {TAns = ans + 10;}
        else if (Rand < 0.25) {TAns = ans - 1;} else if (Rand < 0.35) {TAns = ans + 1;}
        else if (Rand < 0.50) {TAns = ans + 2;} else { TAns = ans;}
        return  TAns;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // Cycles the question count by reading the current label, not NumOfQs: up goes 20, 50, 100,
    // back to 20, and down goes 20, 100, 50, back to 20. Any other label leaves NumOfQs unchanged.
    // The value is saved, and the best time and bar weights follow the new count.
    public void ChangeNumOfQs (View view) {
        prefs = getSharedPreferences("prefs", 0);
        SharedPreferences.Editor prefedit = prefs.edit();
        final TextView TV = (TextView) findViewById(R.id.NumOfQ);

        Boolean Up = true;
        if (view == findViewById(R.id.QuestionsMinus)) { Up = false;}

        if (TV.getText().toString().equals("Questions: 20")) {
                if (Up) { NumOfQs = 50; }
                else    { NumOfQs = 100;}
            }
        else if (TV.getText().toString().equals("Questions: 50")) {
                if (Up) { NumOfQs = 100;}
                else    { NumOfQs = 20;}
            }
        else if (TV.getText().toString().equals("Questions: 100")) {
                if (Up) { NumOfQs = 20; }
                else    { NumOfQs = 50; }
            }

        TV.setText("Questions: " + String.valueOf(NumOfQs));
        prefedit.putInt("NumOfQs", NumOfQs);
        prefedit.commit();

        RefreshBestTime();
        setBarWeight();
    }

    // A weightSum of NumOfQs - 1 gives SetSideBar's weights a fraction of the bar height, reaching
    // full height after NumOfQs - 1 answers.
    private void setBarWeight() {

        LinearLayout LBar = (LinearLayout) findViewById(R.id.LeftBarContainer);
        LinearLayout RBar = (LinearLayout) findViewById(R.id.RightBarContainer);
        LBar.setWeightSum(NumOfQs - 1);
        RBar.setWeightSum(NumOfQs - 1);
    }

    // Wraps out-of-range steps so ChangeLevel cycles: Easy minus one gives 0, which maps to Hard,
    // and Hard plus one gives 4, which maps to Easy; any other value falls back to Easy.
    public String getDifficulty(int level) {
        if (level == 0) {level = 3;}
        else if (level == 4) {level = 1;}

        if      (level == 1) {return "Easy";}
        else if (level == 2) {return "Medium";}
        else if (level == 3) {return "Hard";}
        else                     {return "Easy";}     // Default
    }

    // The inverse of getDifficulty, also used as the points multiplier; unknown text counts as 1.
    public int getDifficultyInt(String level){
        if        (level.equals("Easy"))   {return 1;}
        else if (level.equals("Medium")) {return 2;}
        else if (level.equals("Hard"))   {return 3;}
        else                               {return 1;}
    }

    // Steps the level shown in the label up or down through getDifficulty's wrap-around, saves it,
    // and shows the best time for the new key.
    public void ChangeLevel(View view) {
        prefs = getSharedPreferences("prefs", 0);
        SharedPreferences.Editor prefedit = prefs.edit();
        final TextView TV = (TextView) findViewById(R.id.Level);
        int currentLevel = getDifficultyInt(TV.getText().toString());
        if (view == findViewById(R.id.LevelMinus)) { Level = getDifficulty(currentLevel - 1);}
        else                                       { Level = getDifficulty(currentLevel + 1);}
        TV.setText(Level);
        prefedit.putString("Level", Level);
        prefedit.commit();
        RefreshBestTime();
    }

    // Shows the stored best for the current key, or "None" when only the 10000 default is found;
    // it also reloads the inline high-score list when that section is open, so the list follows
    // setting changes.
    public void RefreshBestTime() {
        prefs = getSharedPreferences("prefs", 0);
        TextView BT = (TextView) findViewById(R.id.BestTime);
        float bestTime = prefs.getFloat(getKey(), (float) 10000);
        if (bestTime == 10000) { BT.setText("None");}
        else { BT.setText(String.valueOf(bestTime));}
        if (HighScoreSection.getVisibility() == View.VISIBLE) {
            RefreshHighScoresList();
        }

    }

    // Opens a two-page example: the Right and Wrong buttons switch the sample equations and
    // instruction text, and each dims its own button while brightening the other.
    public void ShowHelp(View view) {
        final Dialog HelpDialog = new Dialog(MainActivity.this);
        HelpDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        HelpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        HelpDialog.setContentView(R.layout.help_layout);
        Button HowToRight = (Button) HelpDialog.findViewById(R.id.HowToRight);
        HowToRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) HelpDialog.findViewById(R.id.HowToNextText)).setText("");
                ((TextView) HelpDialog.findViewById(R.id.HowToPrevText)).setText("Previous equation:");
                ((TextView) HelpDialog.findViewById(R.id.HowToNext)).setText("");
                ((TextView) HelpDialog.findViewById(R.id.HowToCurrent)).setText("4 - 2 = 3");
                ((TextView) HelpDialog.findViewById(R.id.HowToLast)).setText("5 + 3 = 8");
                ((Button) HelpDialog.findViewById(R.id.HowToWrong)).setAlpha(1.0f);
                ((Button) HelpDialog.findViewById(R.id.HowToRight)).setAlpha(0.5f);
                ((TextView) HelpDialog.findViewById(R.id.HowToInstruction)).setText(R.string.HowTo2);
            }

        });   // HowToRight listener
        Button HowToWrong = (Button) HelpDialog.findViewById(R.id.HowToWrong);
        HowToWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) HelpDialog.findViewById(R.id.HowToNextText)).setText("Next equation");
                ((TextView) HelpDialog.findViewById(R.id.HowToPrevText)).setText("");
                ((TextView) HelpDialog.findViewById(R.id.HowToNext)).setText("4 - 2 = 3");
                ((TextView) HelpDialog.findViewById(R.id.HowToCurrent)).setText("5 + 3 = 8");
                ((TextView) HelpDialog.findViewById(R.id.HowToLast)).setText("");
                ((Button) HelpDialog.findViewById(R.id.HowToWrong)).setAlpha(0.5f);
                ((Button) HelpDialog.findViewById(R.id.HowToRight)).setAlpha(1.0f);
                ((TextView) HelpDialog.findViewById(R.id.HowToInstruction)).setText(R.string.HowTo1);
            }

        });  // End HowToWrong listener

        ImageButton CloseHelp = (ImageButton) HelpDialog.findViewById(R.id.CloseHelp);
        CloseHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog.dismiss();
            }
        });   // closehelp listener

        HelpDialog.show();

    }  // Help Button listener

    // Flips the one operation flag that matches the tapped button's id and saves it; UpdateButton
    // then rebuilds the main-screen alphas, SelOperations and the best time for the new key.
    // Unknown ids change no flag.
    public void ChangeFunction (View view){
        SharedPreferences.Editor prefedit = prefs.edit();
        switch (view.getId()) {
            case R.id.add_button:
                Add = !Add;
                prefedit.putBoolean("Add", Add);
                break;
            case R.id.subtract_button:
                Sub = !Sub;
                prefedit.putBoolean("Sub", Sub);
                break;
            case R.id.multiply_button:
                Mult = !Mult;
                prefedit.putBoolean("Mult", Mult);
                break;
            case R.id.divide_button:
                Div = !Div;
                prefedit.putBoolean("Div", Div);
                break;
        }
        UpdateButton("All", null);
        prefedit.commit();
    }

    // Sets button alphas from the flags and rebuilds SelOperations, using the dialog's buttons
    // when a dialog is given. which limits the update to one operation or all of them;
    // SelOperations always starts empty, so a single-operation call such as "Sub" with Sub on
    // leaves just "S".
    public void UpdateButton(String which, Dialog dialog) {
        Button AB = (Button) findViewById(R.id.add_button);
        Button SB = (Button) findViewById(R.id.subtract_button);
        Button MB = (Button) findViewById(R.id.multiply_button);
        Button DB = (Button) findViewById(R.id.divide_button);

        // If Dialog isn't empty, work off of those buttons
        if (dialog != null) {
            AB = (Button) dialog.findViewById(R.id.add_button);
            SB = (Button) dialog.findViewById(R.id.subtract_button);
            MB = (Button) dialog.findViewById(R.id.multiply_button);
            DB = (Button) dialog.findViewById(R.id.divide_button);
        }

        SelOperations = "";
        if (which.equals("Add") || which.equals("All")) {
            if (Add) { AB.setAlpha(1.0f); SelOperations = "A";  } else { AB.setAlpha(0.4f); }
        }
        if (which.equals("Sub") || which.equals("All")) {
            if (Sub) { SB.setAlpha(1.0f); SelOperations = SelOperations + "S"; } else { SB.setAlpha(0.4f); }
        }
        if (which.equals("Mult") || which.equals("All")) {
            if (Mult){ MB.setAlpha(1.0f); SelOperations = SelOperations + "M"; } else { MB.setAlpha(0.4f); }
        }
        if (which.equals("Div") || which.equals("All")) {
           if (Div) { DB.setAlpha(1.0f); SelOperations = SelOperations + "D"; } else { DB.setAlpha(0.4f); }
        }
        RefreshBestTime();
    }

    // Combines level, question count and operations, e.g. Medium with 50 questions and "AM" gives
    // "Medium50AM"; it keys the local best time and is sent as the score level.
    public String getKey() {
        return Level + String.valueOf(NumOfQs) +  SelOperations;
    }


    public void SignIn(View view) {beginUserInitiatedSignIn();}
    private void beginUserInitiatedSignIn() { }
    }
