/*
 * Runs one Balda game screen: a square board of letter cells built from row layouts, a letter
 * keyboard, two score counters, a turn marker and an optional countdown. A turn goes like this:
 * tap a highlighted empty cell next to a letter, pick a letter from the keyboard, then trace
 * neighbouring cells by tap or drag to spell a word that includes the new letter, and accept or
 * reject it. Turn state lives in the tags of the cell images (HELP, MAINLETTER, WRITING) and in
 * fields shared across the class. Scores, word lists and the board are saved to default
 * SharedPreferences when a game starts and after each accepted word, so a Resume can rebuild them.
 * The robot opponent and the countdown run on background threads that post UI work through
 * runOnUiThread, and a countdown thread stops itself once timerthread names another thread.
 */
package com.developer.lucky.modernbalda;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Most turn state is held in static fields, so every instance in the process shares it. Instance
 * fields hold the current game record, the chosen cell and the touch tracking.
 */
public class GameActivity extends Activity {
    /**
     * Letter placed on the board this turn, or "" before one is placed; ShowWritingWord shows it
     * in brackets until the trace reaches its cell.
     */
    public static String puttedletter = "";
    /**
     * True from PutLetter until ResetWritingWord; while it is true, taps and drags on filled cells
     * trace a word instead of selecting a cell.
     */
    public boolean OneLetterUsed=false;
    /**
     * Set by WriteWord once the trace passes the newly placed cell; a word can count as correct
     * only while this is true.
     */
    public static boolean MainLetterUsedOnWord = false;
    /**
     * Letters traced so far, in order, with the placed letter wrapped in brackets, e.g. "CA[T]";
     * the brackets are stripped before the word is checked and scored.
     */
    public static String WritedWord ="";
    /**
     * Result of the last dictionary check in WriteWord; MethodForAccept commits the word only when
     * this is true.
     */
    public boolean WritedWordIsCorrect=false;
    /**
     * Starting word across the middle row; PrepareAndFindWords gives it to the finder as a word
     * already used.
     */
    public static String MainWord="";
    /**
     * Read once in onCreate: "New" lays a fresh main word and "Resume" rebuilds the saved game;
     * StartNewGame sets "New" before reloading.
     */
    public static String Action="";
     /**
      * Parallel lists per player: index i of the words, scores and seconds lists all describe the
      * same accepted word, and ShowWordsDialog relies on that when it fills a row.
      */
     public static ArrayList<String> player1words = new ArrayList<String>();
     public static ArrayList<String> player2words =new ArrayList<String>();
    public static ArrayList<Integer> player1scores =new ArrayList<Integer>();
    public static ArrayList<Integer> player2scores =new ArrayList<Integer>();
    public static ArrayList<Integer> player1seconds = new ArrayList<Integer>();
    public static ArrayList<Integer> player2seconds = new ArrayList<Integer>();
     /**
      * Holds the totals, whose turn it is and the comma-joined strings that are saved and loaded;
      * LoadSavedGame replaces it with a fresh instance.
      */
     public BaldaGame currentgame = new BaldaGame();
     /**
      * Cells traced this turn, in tracing order, so their images and tags can be changed together;
      * ResetWritingWord swaps in an empty list.
      */
     public static    ArrayList<BaldaBox> usedboxs = new ArrayList<BaldaBox>();
/**
 * First the HELP cell chosen to receive a letter, then the placed cell. ResetWritingWord blanks
 * this cell's letter, which is why it is set to null once a word is accepted.
 */
public BaldaBox LastClickedBox;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void  onPause() {
        super.onPause();
        // Replacing timerthread makes the running timer loop stop
        timerthread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }
        );
        // The empty runnable does no work. What matters is that timerthread no longer equals the
        // timer thread, and the timer loop checks this once per tick, so it stops within about a
        // second.
        timerthread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ilk defe bu baslayir: the timer's first start follows onCreate here, and a returning
        // screen counts the turn down again after onPause retired the timer loop
        RestartTimer();
    }

    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // Board rows and keyboard rows are added into views from this layout, so every call below
    // needs it first.
    setContentView(R.layout.activity_game);

    // Builds the board rows before any call below looks up cells by row and column.
    PrepareViews();
    TranslateLabels();
    // With any other Action value neither branch runs, and the board keeps only empty cells.
    if(Action.equals("New"))
    {
        PutMainWord();
    }
    else if(Action.equals("Resume"))
    {
        LoadSavedGame();
        // The main word goes down first, then the saved letters overwrite each row that parses to
        // boardSize cells.
        PopulateDataToScreenAfterLoading();
    }
        // Runs after the letters are on the board, because it marks empty cells that sit next to
        // letters.
        ShowFirstStepHelpBox();
    SetOnClick();
    // A game resumed on the robot's turn lets it play.
    PlayRobotIfNeed();


    ImageView img_not_accept = (ImageView) findViewById(R.id.img_not_accept);
    Helpers.imageEffect(img_not_accept);
    img_not_accept.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            MethodForNotAccept();
        }
    });

    ImageView img_accept = (ImageView) findViewById(R.id.img_accept);
    Helpers.imageEffect(img_accept);
    img_accept.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            MethodForAccept();
        }
    });

    ImageView btnhelp = (ImageView) findViewById (R.id.btngameHELP);
        ImageView btngamebayraq = (ImageView) findViewById (R.id.btngamebayraq);

        ImageView btngametimer = (ImageView) findViewById (R.id.btngametimer);
        ImageView btngamewords = (ImageView) findViewById (R.id.btngamewords);

    // Runs the same search the robot uses; the found words appear as toasts.
    btnhelp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        PrepareAndFindWords();
        }
    });
        // Passes the turn: the mover flips and is saved, the trace and timer reset, and the robot
        // plays if the turn is now its. A letter placed but not accepted is removed by
        // ResetWritingWord.
        btngamebayraq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChangePlayerMoving();
                PrepareUIForNewMoving();
                PlayRobotIfNeed();
            }
        });
        btngametimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The countdown loop uses this same field as its counter, so if the timer shows
                // 00:20 and this is tapped, the next tick shows 00:29.
                SettingsActivity.currentgamesettings.RemainedTimerSeconds+=10;
            }
        });

        btngamewords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowWordsDialog();
            }
        });





         }



    /**
     * Opens a scoreboard with both totals, word counts and one table row per index of accepted
     * words with time and score; since the dialog is not cancelable, only the back image closes
     * it.
     */
    private void ShowWordsDialog()
    {
        //Instantiate dialog object and remove title bar
        final Dialog dialog1 = new Dialog(this);
        // A window feature has to be requested before setContentView.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);

        //Set the screen content from a layout resource. The resource will be inflated, adding all top-level views to the screen
        dialog1.setContentView(R.layout.layoutwords);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // Both score panels use the same child ids, so each lookup is scoped to its own panel
    // container.
    RelativeLayout layoutleft   = (RelativeLayout) dialog1.findViewById(R.id.wordscoreboardleft);
    TextView txt_player1score = (TextView)layoutleft.findViewById(R.id.words_total_score);
        txt_player1score.setText(Integer.toString(currentgame.Player1Score));
        TextView txt_words_words_count = (TextView)layoutleft.findViewById(R.id.words_words_count);
        txt_words_words_count.setText(Integer.toString(player1words.size())+" words");
        TextView txt_words_player_type = (TextView)layoutleft.findViewById(R.id.words_player_type);
        txt_words_player_type.setText("player 1");

        RelativeLayout layoutright   = (RelativeLayout) dialog1.findViewById(R.id.wordscoreboardright);
        TextView txt_player2score = (TextView)layoutright.findViewById(R.id.words_total_score);
        txt_player2score.setText(Integer.toString(currentgame.Player2Score));
        TextView txt_words_words_count2 = (TextView)layoutright.findViewById(R.id.words_words_count);
        txt_words_words_count2.setText(Integer.toString(player2words.size())+" words");
        TextView txt_words_player_type2  = (TextView)layoutright.findViewById(R.id.words_player_type);
        txt_words_player_type2.setText(GetLabelForDifficulty(SettingsActivity.currentgamesettings.difficulty));



        RelativeLayout relwordsboard = (RelativeLayout) dialog1.findViewById(R.id.wordsbottomboard);
        TableLayout  tableLayout = (TableLayout)relwordsboard.findViewById(R.id.tbl_score_words);

        // One row per word of the player with more words. Each player's columns are filled only where
        // that player has a word at the same index.
        for(int i=0; i<Math.max(player1words.size(), player2words.size());i++)
        {
            // A fresh row per index; the cells of a player who has no word at that index keep the
            // row layout's own text.
            TableRow tr1 = (TableRow) getLayoutInflater().inflate(R.layout.wordsscorerow, null);
            if(player1words.size()-1>=i) {
            AutoResizeTextView txt_word_score_1 = (AutoResizeTextView)tr1.findViewById(R.id.txt_word_score_1);
            txt_word_score_1.setText(player1words.get(i));
            TextView txt_time_score_1 = (TextView)tr1.findViewById(R.id.txt_time_score_1);
            // Seconds: for example, 75 shows as "01:15".
            txt_time_score_1.setText(getTimeFromSeconds(player1seconds.get(i)));
            TextView txt_xal_score_1 = (TextView)tr1.findViewById(R.id.txt_xal_score_1);
            txt_xal_score_1.setText(Integer.toString( player1scores.get(i)));
            }

            if(player2words.size()-1>=i) {
                AutoResizeTextView txt_word_score_2 = (AutoResizeTextView)tr1.findViewById(R.id.txt_word_score_2);
                txt_word_score_2.setText(player2words.get(i));
                TextView txt_time_score_2 = (TextView)tr1.findViewById(R.id.txt_time_score_2);
                txt_time_score_2.setText(getTimeFromSeconds(player2seconds.get(i)));
                TextView txt_xal_score_2 = (TextView)tr1.findViewById(R.id.txt_xal_score_2);
                txt_xal_score_2.setText(Integer.toString( player2scores.get(i)));
            }


            tableLayout.addView(tr1);

        }
        //Display the dialog
        dialog1.show();

        ImageView img_back = (ImageView) dialog1.findViewById (R.id.dialog_back);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog1.cancel();
            }

        });

    }

    /**
     * Label for the second player: "player 2" when two people play, otherwise the difficulty's
     * toString.
     */
    private String GetLabelForDifficulty(GameSettings.Difficulty difficulty) {
        return  difficulty== GameSettings.Difficulty.human?"player 2":difficulty.toString();
    }

    /**
     * Rebuilds the screen from currentgame after LoadSavedGame: main word, both totals, turn
     * marker, board letters and the static word lists.
     */
    private void PopulateDataToScreenAfterLoading() {
        // Main Word
        PutMainWord(currentgame.MainWord);
        //Scores
        ShowPlayer1Score();
        ShowPlayer2Score();
        // Mover
        findViewById(R.id.queue_left).setVisibility(currentgame.IsPlayer1Moving ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.queue_right).setVisibility(currentgame.IsPlayer1Moving ? View.INVISIBLE : View.VISIBLE);
        //PutLetter on Board
        ShowLettersOnBoard();
        // Populate Scores Words Seconds
        PopulateScoresWordsSecondsForShow();
    }

    /**
     * Parses LettersOnBoard: rows split on ";" and cells on ",", with " " for an empty cell. It
     * needs at least boardSize rows; a row whose cell count is not boardSize is skipped and keeps
     * what it already shows. E.g. the default string has a trailing ";", which split drops,
     * leaving 5 rows, and its third row gives B, A, L, D, A.
     */
    private void ShowLettersOnBoard() {
        String []rows = currentgame.LettersOnBoard.split(";");
        TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);

        for(int z=0; z<SettingsActivity.currentgamesettings.boardSize;z++)
        {
             String[] letters = rows[z].split(",");
            TableRow tr = (TableRow) tableLayout.getChildAt(z);
            if(letters.length==SettingsActivity.currentgamesettings.boardSize)
            {
                for(int i=0; i<SettingsActivity.currentgamesettings.boardSize;i++)
                {
                    BaldaBox box =(BaldaBox) tr.getChildAt(i);
                    BaldaTextView text = (BaldaTextView) box.getChildAt(1);
                    String letter = letters[i];
                    if(letter.equals(" "))
                    {
                        letter ="";
                    }
                    text.setText(letter);

                }
            }
        }
    }

    /**
     * Reads the currentgame keys written by SaveMainWord, SavePlayerDataOnNewWordAccepted and
     * ChangePlayerMoving. A missing key falls back to its default, such as no words, zero totals,
     * player 1 to move and a 5 by 5 board with BALDA in the middle row.
     */
    private void LoadSavedGame() {
        currentgame = new BaldaGame();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        currentgame.MainWord=settings.getString("currentgame.MainWord","AAAAA");
        currentgame.Player1Score = settings.getInt("currentgame.Player1Score",0);
        currentgame.Player2Score = settings.getInt("currentgame.Player2Score",0);
        currentgame.IsPlayer1Moving = settings.getBoolean("currentgame.IsPlayer1Moving",true);
        currentgame.LettersOnBoard = settings.getString("currentgame.LettersOnBoard",
                " , , , , ; , , , , ;B,A,L,D,A; , , , , ; , , , , ;");
        currentgame.Player1Seconds = settings.getString("currentgame.Player1Seconds","");
        currentgame.Player2Seconds = settings.getString("currentgame.Player2Seconds","");
        currentgame.Player1Words = settings.getString("currentgame.Player1Words","");
        currentgame.Player2Words = settings.getString("currentgame.Player2Words","");
        currentgame.Player1Scores = settings.getString("currentgame.Player1Scores","");
        currentgame.Player2Scores = settings.getString("currentgame.Player2Scores","");
        Log.d("LettersOnBoard",currentgame.LettersOnBoard);
    }

    /**
     * Commits the traced word when the last check passed; otherwise it leaves the reject and add
     * buttons showing so the player can retry.
     */
    private void MethodForAccept() {
            if (WritedWordIsCorrect) {
                HideAcceptAndRejectButton();
                HideAddButton();
                // Xallari hesabla Yekun hesablamalar
                String acceptedword = WritedWord.replace("[","").replace("]","");
                // Recorded under the current mover, so this must run before ChangePlayerMoving
                // flips the turn.
                CalculateAndShowResults( acceptedword);
                // ResetWritingWord inside PrepareUIForNewMoving blanks the text of LastClickedBox;
                // clearing it first keeps the accepted letter on the board.
                LastClickedBox= null;
                PrepareUIForNewMoving();
                // Flips and saves the mover, so PlayRobotIfNeed sees the next player.
                ChangePlayerMoving();
                PlayRobotIfNeed();
                // Checked after the new word is in its list, so the last word of the board ends
                // the game at once.
                if (GameIsFinished()) {
                    ShowWinnerDialog();
                }
            } else {
                ShowRejectButton();
                ShowAddButton();
            }
    }

    /**
     * End of game dialog: the same two score panels as the words dialog, a result text, and exit,
     * new game and share buttons.
     */
    private void ShowWinnerDialog()
    {
        //Instantiate dialog object and remove title bar
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);

        //Set the screen content from a layout resource. The resource will be inflated, adding all top-level views to the screen
        dialog1.setContentView(R.layout.layoutwinner);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout layoutleft   = (RelativeLayout) dialog1.findViewById(R.id.wordscoreboardleft);
        TextView txt_player1score = (TextView)layoutleft.findViewById(R.id.words_total_score);
        txt_player1score.setText(Integer.toString(currentgame.Player1Score));
        TextView txt_words_words_count = (TextView)layoutleft.findViewById(R.id.words_words_count);
        txt_words_words_count.setText(Integer.toString(player1words.size())+" words");
        TextView txt_words_player_type = (TextView)layoutleft.findViewById(R.id.words_player_type);
        txt_words_player_type.setText("player 1");

        RelativeLayout layoutright   = (RelativeLayout) dialog1.findViewById(R.id.wordscoreboardright);
        TextView txt_player2score = (TextView)layoutright.findViewById(R.id.words_total_score);
        txt_player2score.setText(Integer.toString(currentgame.Player2Score));
        TextView txt_words_words_count2 = (TextView)layoutright.findViewById(R.id.words_words_count);
        txt_words_words_count2.setText(Integer.toString(player2words.size())+" words");
        TextView txt_words_player_type2  = (TextView)layoutright.findViewById(R.id.words_player_type);
        txt_words_player_type2.setText(GetLabelForDifficulty(SettingsActivity.currentgamesettings.difficulty));

        // Final so the share listener below can pass the same text along.
        final String winnertext =GetWinnerText();
        TextView txt_winntertext = (TextView) dialog1.findViewById (R.id.gamewinnrertext);
        txt_winntertext.setText(winnertext);

        //Display the dialog
        dialog1.show();


        ImageView img_back = (ImageView) dialog1.findViewById (R.id.dialog_back);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog1.cancel();
            }

        });

        ImageView btngameexit = (ImageView) dialog1.findViewById (R.id.btngameexit);
        btngameexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the menu with a new intent; this activity is not finished here.
                startActivity(new Intent(GameActivity.this,MenuActivity.class));
            }
        });
        ImageView btngamenew = (ImageView) dialog1.findViewById (R.id.btngamenew);
        btngamenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StartNewGame();
            }
        });
        ImageView btngameshare = (ImageView) dialog1.findViewById (R.id.btngameshare);
        btngameshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The screenshot is taken from the root view of this dialog view.
                View vi=dialog1.findViewById (R.id.winner_dialog);
                ShareWinnerDialog(vi,winnertext);
            }
        });
    }


    /**
     * Saves a screenshot of the dialog as a PNG and offers it for sharing with the result text; if
     * the file could not be written it shows a toast and stops.
     */
    private void ShareWinnerDialog(View rootView, String winnertext)
    {
        Bitmap b = getScreenShot(rootView);
        File f = store(b, "screenshot.png");
        if(f==null)
        {
            Toast.makeText(getApplicationContext(), "Screenshot not saved", Toast.LENGTH_SHORT).show();
            return;
        }
       shareImage (f, winnertext);

    }

    /**
     * Renders the root view through its drawing cache, which is turned off again once the bitmap
     * is made.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Sends the file as a file Uri with the text as EXTRA_TEXT through a chooser; if no app can
     * take it, a toast says so.
     */
    private void shareImage(File file, String text){
        Uri uri = Uri.fromFile(file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        intent.setType("*/*");

        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap into a Screenshots folder in the app's external cache dir, creating the
     * folder if needed; the same file name is overwritten each time.
     */
    public File store(Bitmap bm, String fileName){
        final String dirPath = getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/Screenshots";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 has no effect.
            boolean written = bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            if(written)
                return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when writing it failed
        return null;
    }
    /**
     * Picks the result text from string resources. Against a human it depends on which player
     * scored more, or a tie. Against the robot, a player 1 win picks a text by difficulty, and on
     * hard also by whether the timer was on; a robot win and a tie each have their own text, the
     * tie text being the same in both modes.
     */
    private String GetWinnerText() {
        String s ="";
        if(SettingsActivity.currentgamesettings.difficulty== GameSettings.Difficulty.human)
        {
            if(currentgame.Player1Score>currentgame.Player2Score)
            {
                s = getResources().getString(R.string.winntertext5);
            }
            else if(currentgame.Player1Score<currentgame.Player2Score)
            {
                s = getResources().getString(R.string.winntertext6);
            }
            else
            {
                s = getResources().getString(R.string.winntertext7);
            }
        }
        else {
            if (currentgame.Player1Score > currentgame.Player2Score) {
                switch (SettingsActivity.currentgamesettings.difficulty) {
                    case easy:
                        s = getResources().getString(R.string.winntertext1);
                        break;
                    case normal:
                        s = getResources().getString(R.string.winntertext2);
                        break;
                    case hard:
                        s = SettingsActivity.currentgamesettings.isTimerEnabled == false ? getResources().getString(R.string.winntertext3) : getResources().getString(R.string.winntertext4);
                        break;
                    // For a non-human difficulty other than easy, normal and hard.
                    default:
                        s = "You are choosen!";
                }
            } else if (currentgame.Player1Score < currentgame.Player2Score) {
                s = getResources().getString(R.string.winntertext8);
            } else {
                s = getResources().getString(R.string.winntertext7);
            }
        }
        return s;
    }

    /**
     * Restarts this screen with its own intent, with transition animations suppressed both for the
     * finish and for the new start.
     */
    public void reload() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Action "New" makes the recreated screen lay a fresh main word in onCreate.
     */
    private void StartNewGame() {
        MenuActivity.ResetGamePlay();
        Action="New";
        reload();
    }

    /**
     * E.g. on a 5 by 5 board the game ends when the two players hold 20 words between them.
     */
    private boolean GameIsFinished() {
        Log.d("Game Is finished?", player1words.size()+","+player2words.size());
        // Each accepted word places exactly one new letter, so the boardSize main-word letters
        // plus boardSize*boardSize-boardSize words fill the board.
        return (player1words.size()+
        player2words.size()+SettingsActivity.currentgamesettings.boardSize)==(SettingsActivity.currentgamesettings.boardSize*SettingsActivity.currentgamesettings.boardSize);
    }

    private void ShowAddButton() {
        ImageView img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setVisibility(View.VISIBLE);
    }
    private void HideAddButton() {
        ImageView img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setVisibility(View.GONE);
    }

    /**
     * Reject: clears the placed letter and the trace, restores the HELP cells so a letter can be
     * placed again, and lets the robot play again if it is its turn.
     */
    private void MethodForNotAccept()
    {
        HideAllButtons();
        ResetWritingWord();
        ShowWritingWord();
        ShowFirstStepHelpBox();
        PlayRobotIfNeed();
    }

    private void HideAllButtons() {
        HideAddButton();
        HideAcceptAndRejectButton();
    }
    /**
     * Volatile because the UI thread replaces it while timer threads read it each tick; each
     * countdown compares it with its own thread to learn whether it has been retired.
     */
    volatile Thread timerthread;
    /**
     * Formats a second count as minutes and seconds; the mm field is minutes of the hour, so 3600
     * shows as "00:00".
     */
    public    String getTimeFromSeconds(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // A duration, not a clock time: no zone offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(seconds * 1000);
        return formatter.format(date);
    }

    /**
     * Counts RemainedTimerSeconds down from MaxTimerSeconds-1 to 0, one step per second, on a
     * background thread. The loop exits as soon as timerthread names another thread. When it runs
     * out, the turn passes to the other player, which starts a fresh timer thread.
     */
    private void StartTimerIfNeed() {

        // With the timer off the thread ends at once and the turn never passes on its own.
        if(SettingsActivity.currentgamesettings.isTimerEnabled)
        {
            Log.d("Thread Id=",Thread.currentThread().toString());
        for (SettingsActivity.currentgamesettings.RemainedTimerSeconds= SettingsActivity.currentgamesettings.MaxTimerSeconds-1; SettingsActivity.currentgamesettings.RemainedTimerSeconds>=0;SettingsActivity.currentgamesettings.RemainedTimerSeconds--)
        {
            if(timerthread!=Thread.currentThread())
            {
                // a newer timer thread has taken over
                return;
            }
            // Copied per tick so the posted update shows this tick's value even if the field
            // changes before the update runs.
            final int seconds = SettingsActivity.currentgamesettings.RemainedTimerSeconds;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView txt_timer  = (TextView) findViewById(R.id.txt_timer);
                    txt_timer.setText(getTimeFromSeconds(seconds));
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // ignore
            }
            if(timerthread!=Thread.currentThread())
            {
                // retired while asleep: the decrement would belong to the newer countdown
                return;
            }
        }
        // Reached only when the count went below zero without the thread being retired: time is
        // up, so the turn passes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChangePlayerMoving();
                PrepareUIForNewMoving();
                PlayRobotIfNeed();
            }
        });
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the timer's space in the layout either way.
     */
    private void PrepareTimer() {
        TextView txt_timer  = (TextView) findViewById(R.id.txt_timer);
        if(SettingsActivity.currentgamesettings.isTimerEnabled)
        {

            txt_timer.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_timer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Board rows, keyboard and timer must exist before onCreate fills and wires them.
     */
    private void PrepareViews() {
        PrepareGameBoard();
        PrepareGameKeyBoard();
        PrepareTimer();

    }

    private void TranslateLabels() {
        TextView txt_player2   = (TextView) findViewById(R.id.txt_player2);
        txt_player2.setText(GetLabelForDifficulty(SettingsActivity.currentgamesettings.difficulty));
    }

    /**
     * Starts the robot only on player 2's turn when the difficulty is not human; the search and
     * the paced tracing run on a new thread so the UI thread is not blocked.
     */
    private void PlayRobotIfNeed() {
        if(!currentgame.IsPlayer1Moving && SettingsActivity.currentgamesettings.difficulty!= GameSettings.Difficulty.human)
        {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // PrepareAndFindWords creates toasts, and Toast.makeText needs a
                            // Looper on the calling thread.
                            Looper.prepare();
                            PlayRobot();
                        }
                    }

            ).start();
        }
    }

    /**
     * Plays the robot's turn: finds the best word, places its new letter, traces the word cell by
     * cell with a 500 ms pause before each cell, and finally shows the accept and reject buttons.
     * UI work is posted with runOnUiThread, and the main thread runs posts in the order they were
     * made, so the letter is placed before the first cell is traced.
     */
    private void PlayRobot() {

        // Find the best word
        WordFinder finder =   PrepareAndFindWords();
        // With no word found, nothing is placed and no buttons are shown.
        if(finder.allfindedwords.size()==0)
        {
            return;
        }
        final WordFinder.FindedWord findedword = finder.allfindedwords.get(finder.BestWordIndex);
        Log.d("WordFinder","StartingWriteLeftToRigth="+ findedword.StartingWriteLeftToRigth);
        Log.d("WordFinder","Ids="+ findedword.Ids);
        Log.d("WordFinder","Word="+ findedword.Word);
        final ArrayList<WordFinder.Cordinate> coordinates = findedword.allcordinates;
        // Here cell i gets character i, so the new letter, at the last coordinate, is the word's
        // last character.
        if(findedword.StartingWriteLeftToRigth)
        {
            final WordFinder.Cordinate putting = coordinates.get(coordinates.size()-1  );
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PutLetter(putting,Character.toString(findedword.Word.charAt( coordinates.size()-1  )));
                }
            })  ; // Put last letter
            for(int i=0;i<coordinates.size();i++)
            {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }

                // A final copy of i for the posted runnable.
                final int index = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WriteWord(Character.toString(findedword.Word.charAt(index)),GetBaldaBox(coordinates.get(index).x,coordinates.get(index).y ));
                    }
                })  ;

            }
        }
        else
        {
            // Here the same last coordinate holds the word's first character. Cells are traced
            // from the last coordinate back to the first and cell i gets character size-1-i, e.g.
            // with 4 cells cell 3 gets character 0 and cell 0 gets character 3.
            final WordFinder.Cordinate putting = coordinates.get(coordinates.size()-1  );
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PutLetter(putting,Character.toString(findedword.Word.charAt(0 )));
                }
            })  ; // Put first letter
            for(int i=coordinates.size()-1;i>=0;i--)
            {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }

                final int index = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WriteWord(Character.toString(findedword.Word.charAt(coordinates.size()-index-1)),GetBaldaBox(coordinates.get(index).x,coordinates.get(index).y ));
                    }
                })  ;
            }
        }
        // The robot's word is not committed here; a tap on accept or reject ends the turn.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowAcceptAndRejectButton();
            }
        })  ;
    }

    private void HideAcceptAndRejectButton() {
        HideAcceptButton();
        HideRejectButton();
    }
    private void ShowAcceptAndRejectButton() {
        ShowAcceptButton();
        ShowRejectButton();
    }

    private void HideRejectButton() {
        ImageView img_not_accept= (ImageView)findViewById(R.id.img_not_accept);
        img_not_accept.setVisibility(View.GONE);
    }

    private void HideAcceptButton() {
        ImageView img_accept= (ImageView)findViewById(R.id.img_accept);
        img_accept.setVisibility(View.GONE);
    }

    private void ShowRejectButton() {
        ImageView img_not_accept= (ImageView)findViewById(R.id.img_not_accept);
        img_not_accept.setVisibility(View.VISIBLE);
    }

    private void ShowAcceptButton() {
        ImageView img_accept= (ImageView)findViewById(R.id.img_accept);
        img_accept.setVisibility(View.VISIBLE);
    }

    /**
     * Each cell holds its background image at child 0 and its letter view at child 1, and the
     * helpers below rely on that.
     */
    private ImageView GetBaldaXana(BaldaBox box) {
        return (ImageView) box.getChildAt(0);
    }
    private BaldaTextView GetBaldaTextView(BaldaBox box)
    {
        return (BaldaTextView)box.getChildAt(1);
    }

    /**
     * x is the row index and y the column index.
     */
    private BaldaBox GetBaldaBox(int x, int y)
    {
        TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
        TableRow tr =(TableRow)tableLayout.getChildAt(x);
        return (BaldaBox)tr.getChildAt(y);
    }

    private void PutLetter(WordFinder.Cordinate cordinate, String letter ) {
            BaldaBox box =  GetBaldaBox(cordinate.x,cordinate.y);
            PutLetter(box,letter);
    }
    /**
     * Places a letter in the chosen cell and starts this turn's trace. LastWritedRowid becomes -9,
     * a value no row has, so the next tapped cell may be anywhere; the MAINLETTER tag lets
     * WriteWord bracket this letter. HELP marks are removed because only one letter is placed per
     * turn.
     */
    private void PutLetter(BaldaBox box, String letter ) {
        LastWritedRowid = -9;
        LastClickedBox= box;
        OneLetterUsed=true;
        //Letter
        ImageView lastimg = GetBaldaXana(box);
        BaldaTextView lasttext = GetBaldaTextView(box);

        lasttext.setText(letter);
        lastimg.setImageResource(R.drawable.xanaputted);
        lastimg.setTag("MAINLETTER");
        puttedletter = letter;
        //AcceptButtons
        ShowAcceptAndRejectButton();
        ShowWritingWord();
        RemoveFirstStepHelpBox();
    }

    /**
     * Resets the trace, refreshes HELP cells and restarts the timer. Replacing timerthread ends the
     * previous countdown at its next tick.
     */
    private void PrepareUIForNewMoving() {
        ResetWritingWord();
        ShowWritingWord();
        ChangeUsedBoxStyles(R.drawable.xana);
        // Used boxsdan klickable aletleri acmag  lazim
        ChangeUsedBoxTags("");
        // Runs again after the reset so that empty cells beside the newly accepted letter are
        // offered too.
        ShowFirstStepHelpBox();
        // Oyun yeniden basladigi ucun timer yeniden basladilmalidi
        RestartTimer();
    }

    /**
     * Starts a new timer thread; the one it replaces stops at its next tick.
     */
    private void RestartTimer() {
        timerthread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                       StartTimerIfNeed();
                    }
                }
        );
        timerthread.start();
    }

    /**
     * Flips the mover and moves the turn marker to that side: left for player 1, right for player
     * 2.
     */
    private void ChangePlayerMoving() {
        currentgame.IsPlayer1Moving=!currentgame.IsPlayer1Moving;
        // Saved at every change of turn, a pass and a timeout included, for Resume.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("currentgame.IsPlayer1Moving",currentgame.IsPlayer1Moving).apply();
        ImageView img_left = (ImageView)findViewById(R.id.queue_left);
        ImageView img_rigth = (ImageView)findViewById(R.id.queue_right);

        if(currentgame.IsPlayer1Moving)
        {
            img_left.setVisibility(View.VISIBLE);
            img_rigth.setVisibility(View.INVISIBLE);
        }
        else
        {
            img_left.setVisibility(View.INVISIBLE);
            img_rigth.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a WordFinder from the board letters and all used words, then runs it. Easy sets
     * findonlyone and a MaxWordSize of 5, normal a MaxWordSize of 6, and other difficulties keep
     * the finder's own settings. The help button and the robot both use it.
     */
    private WordFinder PrepareAndFindWords()
    {
        WordFinder finder = new WordFinder();
        if(SettingsActivity.currentgamesettings.difficulty == GameSettings.Difficulty.easy)
        {
            finder.findonlyone=true;
            finder.MaxWordSize=5;
        }
        if(SettingsActivity.currentgamesettings.difficulty == GameSettings.Difficulty.normal)
        {
            finder.MaxWordSize=6;
        }

        finder.Size = SettingsActivity.currentgamesettings.boardSize;
        finder.array = new String[finder.Size][finder.Size];
        // One slot for the main word plus one per accepted word, e.g. 3 and 2 words give 6 slots.
        finder.usedwords = new String[(player1words.size()+player2words.size())+1]; // Butun usedwordler bunda yigilsin
        int next=0;
        finder.usedwords[next++]= MainWord;
        for(int i=0;i<player1words.size();i++)
        {
            finder.usedwords[next++]= player1words.get(i);
        }
        for(int i=0;i<player2words.size();i++)
        {
            finder.usedwords[next++]= player2words.get(i);
        }
        TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
        for(int z=0; z<SettingsActivity.currentgamesettings.boardSize;z++)
        {
            TableRow tr = (TableRow) tableLayout.getChildAt(z);

            for(int i=0; i<SettingsActivity.currentgamesettings.boardSize;i++)
            {
                BaldaBox box =(BaldaBox) tr.getChildAt(i);
                BaldaTextView text = (BaldaTextView) box.getChildAt(1);
                // Empty cells are passed as "".
                finder.array[z][i] = text.getText().toString();
            }
        }
        finder.CalculateWords();

        for(int i=0; i< finder.findedwords.size();i++)
        {
            Toast.makeText(getApplicationContext(), finder.findedwords.get(i), Toast.LENGTH_SHORT).show();
        }
        return finder;
    }


    /**
     * Plain recursive Fibonacci: n from 0 to 6 gives 0, 1, 1, 2, 3, 5, 8; GetScore calls it twice
     * per word.
     */
    public int fibonacci(int n) {
        if(n==0)
        {
            return 0;
        }
        if (n == 1) {
            return 1;
        } else {
            return (fibonacci(n-1) + fibonacci(n-2));
        }
    }



/**
 * Wires every board cell's letter view. A tap on a HELP cell selects it for a new letter; once a
 * letter is placed, taps and drags trace a word through side-by-side neighbours; lifting the
 * finger after a drag submits the word.
 */
public void SetOnClick ()
{
    TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
    for(int z=0; z<SettingsActivity.currentgamesettings.boardSize;z++)
    {
        TableRow tr = (TableRow) tableLayout.getChildAt(z);

        for(int i=0; i<SettingsActivity.currentgamesettings.boardSize;i++)
        {

            final BaldaBox box =(BaldaBox) tr.getChildAt(i);
            final ImageView img =(ImageView) box.getChildAt(0);
            final BaldaTextView text = (BaldaTextView) box.getChildAt(1);
            final int column = i;
            final int row  = z;
            // An empty click listener still makes the view clickable, so its own touch handling
            // takes the DOWN event and the MOVE and UP events that follow keep arriving even
            // though onTouch returns false.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            text.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Coordinates are relative to the cell the gesture started on, so dragging
                    // past its edge gives values beyond its size or below zero.
                    float X = Math.round(event.getX());
                    float Y = Math.round(event.getY());
                    Log.d("MotionEvent",event.toString());
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // A HELP cell: deselect the previous choice, highlight this cell and
                            // show the keyboard.
                            if(img.getTag()!=null &&  img.getTag().equals("HELP"))
                            {
                                if(LastClickedBox!=null) {
                                    ImageView lastimg = GetBaldaXana(LastClickedBox);
                                    lastimg.setImageResource(R.drawable.xana);
                                }
                                LastClickedBox=box;
                                img.setImageResource(R.drawable.xanaclick );
                                LinearLayout ln_alphabet = (LinearLayout)findViewById(R.id.ln_alphabet);
                                ln_alphabet.setVisibility(View.VISIBLE);
                            }
                            else if(img.getTag()!=null && img.getTag().equals("WRITING"))
                            {
                                // TODO: undo
                            }
                            else if(OneLetterUsed )
                            {
                                // Tracing by taps: the cell must share a row or column with the
                                // last traced cell and be one step away, or nothing has been
                                // traced yet. E.g. after (2,3), both (2,4) and (1,3) are accepted,
                                // but (3,4) is not.
                                if(( row==LastWritedRowid &&Math.abs(column-LastWritedColumnId)==1) || (column==LastWritedColumnId  && Math.abs(row-LastWritedRowid)==1) || LastWritedRowid==-9 )
                                {
                                    final String letter = text.getText().toString();
                                    // An empty cell adds no letter, so it does not become the
                                    // last traced cell either.
                                    if(letter.equals("")) break;
                                    WriteWord(letter, box);
                                    LastWritedRowid=row;
                                    LastWritedColumnId=column;
                                }
                            }
                            else
                            {
                                // Any other tap before a letter is placed hides the keyboard and
                                // unhighlights the chosen cell.
                                LinearLayout ln_alphabet = (LinearLayout)findViewById(R.id.ln_alphabet);
                                ln_alphabet.setVisibility(View.INVISIBLE);
                                if(LastClickedBox!=null) {
                                    ImageView lastimg = GetBaldaXana(LastClickedBox);
                                    lastimg.setImageResource(R.drawable.xana);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if(OneLetterUsed ) {
                                    Log.d("Coodrdinates","X="+X + " , Y="+Y);
                                    // Marks the trace as a drag, so lifting the finger submits it.
                                    MovingStarted = true;
                                    // Maps the finger position to a board cell, returning the box,
                                    // its row and its column; off the board it gives back the
                                    // starting cell.
                                    Object[] objcts  = FindBoxOnXY(box,X,Y,row, column);
                                    int newrowid = (Integer)objcts[1];
                                    int newcolumnid = (Integer)objcts[2];
                                       // Unlike taps, the -9 value is not accepted here, so a drag
                                       // only extends a trace that already has a cell.
                                       if(( newrowid==LastWritedRowid &&Math.abs(newcolumnid-LastWritedColumnId)==1) || (newcolumnid==LastWritedColumnId  && Math.abs(newrowid-LastWritedRowid)==1) )
                                       {
                                           BaldaBox boxOnMove = (BaldaBox)objcts[0];
                                           ImageView img = GetBaldaXana(boxOnMove);
                                           BaldaTextView text=GetBaldaTextView(boxOnMove);

                                           // A cell already in the trace is skipped, so moving
                                           // back over it adds nothing.
                                           if(img.getTag()!=null && img.getTag().equals("WRITING"))
                                           {
                                             break;
                                           }
                                           // Nor is an empty cell, which would join letters that
                                           // are not neighbours.
                                           if(text.getText().toString().equals(""))
                                           {
                                             break;
                                           }
                                           LastWritedRowid=newrowid;
                                           LastWritedColumnId=newcolumnid;
                                           final String letter = text.getText().toString();
                                           WriteWord(letter, boxOnMove);
                                       }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            // end moving
                            if(MovingStarted)
                            {
                                // After 100 ms the accept runs on the UI thread; if the word is
                                // not correct, MethodForAccept shows the reject and add buttons
                                // instead.
                                new Thread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(100);
                                                } catch (InterruptedException e) {
                                                    // ignore
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MethodForAccept();
                                                    }});
                                                MovingStarted=false;
                                            }
                                        }

                                ).start();
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }
}


/**
 * Finds the cell under a point given relative to a cell: x is divided by the cell height and y by
 * its width, and a negative value is stepped one lower so it moves toward lower indices. E.g. with
 * 100 px cells and start (2,2), x=150 gives column 3 and x=-30 gives column 1. Off the board it
 * returns the start cell with its own row and column.
 */
private Object[] FindBoxOnXY(BaldaBox view,float x, float y, int row, int column)
{
    TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);

    float VH = view.getHeight();
    float VW = view.getWidth();
    int xanahor = (int)(x/VH);
    if(x<0)
    {
        xanahor--;
    }
    int xanaver = (int)(y/VW);
    if(y<0)
    {
        xanaver--;
    }

    int newrowid = row + xanaver;
    int newcolumndid = column + xanahor;
    if (newrowid<0 || newcolumndid<0 || newrowid>SettingsActivity.currentgamesettings.boardSize-1 || newcolumndid>SettingsActivity.currentgamesettings.boardSize-1)
    {
        return new Object[]{view,row,column};
    }
    TableRow tr = (TableRow) tableLayout.getChildAt(newrowid);
    return new Object[]{tr.getChildAt(newcolumndid),newrowid,newcolumndid};
}

    /**
     * Set on the first MOVE of a trace and cleared after the drag's word is submitted.
     */
    private boolean MovingStarted=false;
    /**
     * Row and column of the last traced cell; -9 in LastWritedRowid means none yet.
     */
    int LastWritedRowid;
    int LastWritedColumnId;


    /**
     * Adds one cell to the trace: appends its letter, bracketed if it is the newly placed cell,
     * tags it WRITING and checks the word again. Every traced cell turns to the success image only
     * when the trace includes the placed letter and WordAlgoritm accepts the word without
     * brackets, e.g. "CA[T]" is checked as "CAT"; otherwise every traced cell shows the unsuccess
     * image.
     */
    private void WriteWord(String letter, BaldaBox box) {
        final ImageView img =GetBaldaXana(box);

        // An empty letter changes nothing but the shown word.
        if(!letter.equals("")) {
            if(img.getTag()!=null && img.getTag().equals("MAINLETTER"))
            {
                WritedWord += "["+letter+"]";
                MainLetterUsedOnWord=true;
                usedboxs.add(box);
            }
            else
            {
                WritedWord += letter;
                usedboxs.add(box);
            }

            img.setImageResource(R.drawable.xanaunsuccess);
            img.setTag("WRITING");
            if(MainLetterUsedOnWord  && WordAlgoritm.WordIsCorrect(WritedWord.replace("[","").replace("]","")))
            {
                ChangeUsedBoxStyles(R.drawable.xanasuccess);
                WritedWordIsCorrect=true;
            }
            else
            {
                ChangeUsedBoxStyles(R.drawable.xanaunsuccess);
                WritedWordIsCorrect=false;
            }
        }
        ShowWritingWord();
    }
    /**
     * Marks every empty cell that has a letter to its left, right, above or below with the HELP
     * image and tag; those are the cells a tap can select for a new letter. Marks from earlier
     * calls are not cleared here; RemoveFirstStepHelpBox does that.
     */
    public void ShowFirstStepHelpBox ()
{
    TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
    for(int z=0; z<SettingsActivity.currentgamesettings.boardSize;z++)
    {
        TableRow tr = (TableRow) tableLayout.getChildAt(z);

        for(int i=0; i<SettingsActivity.currentgamesettings.boardSize;i++)
        {
            // Bos xananin sag, sol, yuxari ve asagi qonsularini yoxla
            BaldaBox box =(BaldaBox) tr.getChildAt(i);
            ImageView img =(ImageView) box.getChildAt(0);
            BaldaTextView text = (BaldaTextView) box.getChildAt(1);
             // Only empty cells are marked; several filled neighbours just set the same mark
             // again.
             if(text.getText().equals(""))
             {
                 if(i>0)
                 {
                     BaldaBox leftbox =(BaldaBox) tr.getChildAt(i-1);
                     BaldaTextView lefttext = (BaldaTextView) leftbox.getChildAt(1);
                     if(!lefttext.getText().equals(""))
                     {
                         img.setImageResource(R.drawable.xanahelp);
                         img.setTag("HELP");
                     }
                 }
                 if(i<SettingsActivity.currentgamesettings.boardSize-1)
                 {
                     BaldaBox rightbox =(BaldaBox) tr.getChildAt(i+1);

                     BaldaTextView righttext = (BaldaTextView) rightbox.getChildAt(1);
                     if(!righttext.getText().equals(""))
                     {
                         img.setImageResource(R.drawable.xanahelp);
                         img.setTag("HELP");
                     }
                 }
                 if(z>0)
                 {
                     TableRow toprow = (TableRow) tableLayout.getChildAt(z-1);
                     BaldaBox topbox =(BaldaBox) toprow.getChildAt(i);
                     BaldaTextView toptext = (BaldaTextView) topbox.getChildAt(1);
                     if(!toptext.getText().equals(""))
                     {
                         img.setImageResource(R.drawable.xanahelp);
                         img.setTag("HELP");
                     }
                 }
                 if(z<SettingsActivity.currentgamesettings.boardSize-1)
                 {
                     TableRow bottomrow = (TableRow) tableLayout.getChildAt(z+1);
                     BaldaBox bottombox =(BaldaBox) bottomrow.getChildAt(i);

                     BaldaTextView bottomtext = (BaldaTextView) bottombox.getChildAt(1);
                     if(!bottomtext.getText().equals(""))
                     {
                         img.setImageResource(R.drawable.xanahelp);
                         img.setTag("HELP");
                     }
                 }
             }

        }
    }
}
    /**
     * Returns every HELP cell to the plain image and an empty tag, after which taps no longer
     * select those cells.
     */
    public void RemoveFirstStepHelpBox ()
{
    TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
    for(int z=0; z<SettingsActivity.currentgamesettings.boardSize;z++)
    {
        TableRow tr = (TableRow) tableLayout.getChildAt(z);

        for(int i=0; i<SettingsActivity.currentgamesettings.boardSize;i++)
        {
            BaldaBox box =(BaldaBox) tr.getChildAt(i);
            ImageView img =(ImageView) box.getChildAt(0);

            if(img.getTag()!=null && img.getTag().equals("HELP"))
            {
                img.setTag("");
                img.setImageResource(R.drawable.xana);
            }
        }
    }
}



    /**
     * Applies one image to every cell traced this turn.
     */
    public void ChangeUsedBoxStyles (int drawableid )
    {
        for(int z=0; z<usedboxs.size();z++)
        {
            BaldaBox box =   usedboxs.get(z);
            ImageView img =(ImageView) box.getChildAt(0);
            img.setImageResource(drawableid);
        }
    }
    /**
     * Sets one tag on every traced cell; "" turns them back into plain cells that taps trace as
     * letters.
     */
    public void ChangeUsedBoxTags (String tag )
    {
        for(int z=0; z<usedboxs.size();z++)
        {
            BaldaBox box =  usedboxs.get(z);
            ImageView img =(ImageView) box.getChildAt(0);
            img.setTag(tag);
        }
    }

    /**
     * Writes the word's first boardSize letters into the middle row and stores it in the static
     * MainWord; the word needs at least boardSize letters. The row index is size/2 + size%2 - 1,
     * so 5 gives 2 and 7 gives 3, the centre of an odd board.
     */
    public void PutMainWord(String Word) {
        MainWord = Word;
        int CenterRowID = (SettingsActivity.currentgamesettings.boardSize/2)+SettingsActivity.currentgamesettings.boardSize%2-1;
        TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
        TableRow tr = (TableRow) tableLayout.getChildAt(CenterRowID);

        for(int i=0;i<SettingsActivity.currentgamesettings.boardSize;i++) {
            String letter = Character.toString(Word.charAt(i));
            BaldaTextView text = (BaldaTextView)((BaldaBox)tr.getChildAt(i)).getChildAt(1);
            text.setText(letter);
        }

    }
    /**
     * Starts a new game: picks a main word, shows it and saves it together with the board, the
     * empty word lists and the mover, so a Resume right away finds a full record.
     */
    public void PutMainWord() {
        currentgame.MainWord = WordAlgoritm.GetMainWord();
        PutMainWord(currentgame.MainWord);
        SaveMainWord();
        SavePlayerDataOnNewWordAccepted();

    }

    /**
     * Turns the board row by row into the form ShowLettersOnBoard reads: cells joined by ",", rows
     * by ";", with " " for an empty cell, e.g. a middle row of "B,A,L,D,A".
     */
    private void PrepareLettersForSave() {
        currentgame.LettersOnBoard="";
        TableLayout tableLayout = (TableLayout) findViewById(R.id.tableBoard);
        for (int z = 0; z < SettingsActivity.currentgamesettings.boardSize; z++) {
            TableRow tr = (TableRow) tableLayout.getChildAt(z);
            for (int i = 0; i < SettingsActivity.currentgamesettings.boardSize; i++) {
                BaldaBox box = (BaldaBox) tr.getChildAt(i);
                BaldaTextView text = (BaldaTextView) box.getChildAt(1);
                String letter = text.getText().toString();
                if(letter.equals(""))
                {
                    letter=" ";
                }
                currentgame.LettersOnBoard+=letter;
                if (i != SettingsActivity.currentgamesettings.boardSize-1) {
                    currentgame.LettersOnBoard+=",";
                }
            }
            if (z != SettingsActivity.currentgamesettings.boardSize-1) {
                currentgame.LettersOnBoard+=";";
            }
        }

    }

    private void SaveMainWord() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("currentgame.MainWord", this.currentgame.MainWord);
        editor.apply();
    }


    /**
     * Lays the alphabet out 8 keys to a row, and a partial last row gets blank keys. E.g. 33
     * letters give rows for i from 0 to 4, five rows with one letter in the last; with exactly 32
     * the check at i = 4 stops before an empty row is added.
     */
    void PrepareGameKeyBoard() {
        WordAlgoritm.ReadAlphabets();
        TableLayout  tableLayout = (TableLayout)findViewById(R.id.tbl_keyboard);
        // Clears any rows added by an earlier call.
        tableLayout.removeAllViewsInLayout();
        for(int i=0; i<=(WordAlgoritm.allalphabets.size() /8);i++)
        {
            if(WordAlgoritm.allalphabets.size() == 8*i)
            {
                break;
            }
            TableRow tr1 = (TableRow) getLayoutInflater().inflate(R.layout.rowkeyboard, null);
            tableLayout.addView(tr1, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            for(int z=0; z<8;z++)
            {
                BaldaBox box =(BaldaBox) tr1.getChildAt(z);
                final BaldaTextView text = (BaldaTextView) box.getChildAt(1);
                text.setText("");
                if(((i*8)+( z))<=WordAlgoritm.allalphabets.size()-1)
                {
                    text.setText(WordAlgoritm.allalphabets.get(((i*8)+( z))));
                }


                                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard becomes visible only after a HELP cell is tapped, which
                        // sets LastClickedBox to the cell that gets this letter.
                        PutLetter(LastClickedBox,text.getText().toString());
                        LinearLayout ln_alphabet = (LinearLayout)findViewById(R.id.ln_alphabet);
                        ln_alphabet.setVisibility(View.INVISIBLE);
                    }
                });


            }
        }
    }
/**
 * Undoes the current turn's placement and trace, but only if a letter was placed: it clears the
 * trace state, blanks the placed letter and returns MAINLETTER and WRITING cells to plain. Before
 * a letter is placed it does nothing.
 */
void ResetWritingWord()
{
    if(OneLetterUsed) {
        OneLetterUsed = false;
        puttedletter = "";
        WritedWord = "";
        WritedWordIsCorrect = false;
        MainLetterUsedOnWord = false;
        usedboxs = new ArrayList<BaldaBox>();
        // The placed letter is removed, so a rejected, passed or timed-out turn leaves the board
        // as it was.
        if (LastClickedBox != null) {
            ImageView lastimg = (ImageView) LastClickedBox.getChildAt(0);
            lastimg.setImageResource(R.drawable.xana);
            lastimg.setTag("");
            BaldaTextView boxText = (BaldaTextView) LastClickedBox.getChildAt(1);
            boxText.setText("");
        }
        TableLayout tableLayout = (TableLayout) findViewById(R.id.tableBoard);
        for (int z = 0; z < SettingsActivity.currentgamesettings.boardSize; z++) {
            TableRow tr = (TableRow) tableLayout.getChildAt(z);
            for (int i = 0; i < SettingsActivity.currentgamesettings.boardSize; i++) {
                BaldaBox box = (BaldaBox) tr.getChildAt(i);
                ImageView img = (ImageView) box.getChildAt(0);

                if (img.getTag() != null && (img.getTag().equals("MAINLETTER") || img.getTag().equals("WRITING"))) {
                    img.setImageResource(R.drawable.xana);
                    img.setTag("");
                }
            }
        }
    }
}

/**
 * Records the accepted word, its score and its elapsed seconds in the mover's parallel lists, adds
 * the score to the total, updates the counter and saves.
 */
void CalculateAndShowResults(String acceptedword)
{
    // E.g. a maximum of 60 with 45 remaining gives 15 seconds.
    int elapsedseconds =SettingsActivity.currentgamesettings.MaxTimerSeconds- SettingsActivity.currentgamesettings.RemainedTimerSeconds;
    int score = GetScore(acceptedword);
    if(currentgame.IsPlayer1Moving)
    {
        player1words.add(acceptedword);
        currentgame.Player1Score+=score;
        player1scores.add(score);
        player1seconds.add(elapsedseconds);
        ShowPlayer1Score();
    }
    else
    {
        player2words.add(acceptedword);
        currentgame.Player2Score+=score;
        player2scores.add(score);
        player2seconds.add(elapsedseconds);
        ShowPlayer2Score();
    }
    SavePlayerDataOnNewWordAccepted();
}

    private void ShowPlayer1Score() {
        Flipmeter flipMeter  = (Flipmeter) findViewById(R.id.scoreboard_1);
        flipMeter.setValue(currentgame.Player1Score,true);
    }

    private void ShowPlayer2Score() {
        Flipmeter flipMeter  = (Flipmeter) findViewById(R.id.scoreboard_2);
        flipMeter.setValue(currentgame.Player2Score,true);
    }

    private void SavePlayerDataOnNewWordAccepted() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        // Refreshes the board and list strings on currentgame before they are written.
        PrepareLettersForSave();
        PrepareScoresWordsSecondsForSave();

        // Both players' entries are written, so a new game's first save replaces the previous
        // game's.
        editor.putInt("currentgame.Player1Score", this.currentgame.Player1Score);
        editor.putString("currentgame.Player1Scores", this.currentgame.Player1Scores);
        editor.putString("currentgame.Player1Words", this.currentgame.Player1Words);
        editor.putString("currentgame.Player1Seconds", this.currentgame.Player1Seconds);
        editor.putInt("currentgame.Player2Score", this.currentgame.Player2Score);
        editor.putString("currentgame.Player2Scores", this.currentgame.Player2Scores);
        editor.putString("currentgame.Player2Words", this.currentgame.Player2Words);
        editor.putString("currentgame.Player2Seconds", this.currentgame.Player2Seconds);

        // The mover: player 1 in a new game. After an accepted word ChangePlayerMoving then saves
        // the player who moves next.
        editor.putBoolean("currentgame.IsPlayer1Moving",currentgame.IsPlayer1Moving);
        editor.putString("currentgame.LettersOnBoard",currentgame.LettersOnBoard);
        editor.apply();
    }

    /**
     * Joins each static list into its currentgame string. The index never equals the size inside
     * the loop, so every item is followed by a comma, e.g. CAT and DOG give "CAT,DOG,";
     * String.split drops the trailing empty part, so loading gives back two items.
     */
    private void PrepareScoresWordsSecondsForSave() {
        currentgame.Player1Words="";
        for(int i=0;i<player1words.size();i++)
        {
            currentgame.Player1Words+=player1words.get(i);
            if (i != player1words.size()) {
                currentgame.Player1Words+=",";
            }
        }

        currentgame.Player2Words="";
        for(int i=0;i<player2words.size();i++)
        {
            currentgame.Player2Words+=player2words.get(i);
            if (i != player2words.size()) {
                currentgame.Player2Words+=",";
            }
        }

        currentgame.Player1Scores="";
        for(int i=0;i<player1scores.size();i++)
        {
            currentgame.Player1Scores+=Integer.toString(player1scores.get(i));
            if (i != player1scores.size()) {
                currentgame.Player1Scores+=",";
            }
        }

        currentgame.Player2Scores="";
        for(int i=0;i<player2scores.size();i++)
        {
            currentgame.Player2Scores+=Integer.toString(player2scores.get(i));
            if (i != player2scores.size()) {
                currentgame.Player2Scores+=",";
            }
        }

        currentgame.Player1Seconds="";
        for(int i=0;i<player1seconds.size();i++)
        {
            currentgame.Player1Seconds+=Integer.toString(player1seconds.get(i));
            if (i != player1seconds.size()) {
                currentgame.Player1Seconds+=",";
            }
        }

        currentgame.Player2Seconds="";
        for(int i=0;i<player2seconds.size();i++)
        {
            currentgame.Player2Seconds+=Integer.toString(player2seconds.get(i));
            if (i != player2seconds.size()) {
                currentgame.Player2Seconds+=",";
            }
        }
    }

    /**
     * Rebuilds the static lists from the comma strings. String.split on "" returns one empty
     * element, so each block checks for an empty source string. Without that check a phantom ""
     * word would be added, or Integer.valueOf("") would throw.
     */
    private void PopulateScoresWordsSecondsForShow() {
        String[] items = currentgame.Player1Words.split(",");
        // The static lists are replaced with new ones rather than cleared.
        player1words= new ArrayList<String>();

        if(items.length>0 && !currentgame.Player1Words.equals("")) {
            for (int i = 0; i < items.length; i++) {
                player1words.add(items[i]);
            }
        }

        items = currentgame.Player2Words.split(",");
        player2words= new ArrayList<String>();
        if(items.length>0 && !currentgame.Player2Words.equals("")) {
            for (int i = 0; i < items.length; i++) {
                player2words.add(items[i]);
            }
        }

        items = currentgame.Player1Scores.split(",");
        player1scores= new ArrayList<Integer>();
        if(items.length>0 && !currentgame.Player1Scores.equals("")){
        for(int i=0;i<items.length;i++)
        {
            player1scores.add(Integer.valueOf(items[i]));
        }}

        items = currentgame.Player2Scores.split(",");
        player2scores= new ArrayList<Integer>();
        if(items.length>0 && !currentgame.Player2Scores.equals("")){
        for(int i=0;i<items.length;i++)
        {
            player2scores.add(Integer.valueOf(items[i]));
        }}

        items = currentgame.Player1Seconds.split(",");
        player1seconds= new ArrayList<Integer>();
        if(items.length>0 && !currentgame.Player1Seconds.equals("")) {
            for (int i = 0; i < items.length; i++) {
                player1seconds.add(Integer.valueOf(items[i]));
            }
        }


        items = currentgame.Player2Seconds.split(",");
        player2seconds= new ArrayList<Integer>();
        if(items.length>0 && !currentgame.Player2Seconds.equals("")) {
            for (int i = 0; i < items.length; i++) {
                player2seconds.add(Integer.valueOf(items[i]));
            }
        }
    }



    /**
     * Score from word length n: fibonacci(n+1) minus fibonacci(n-1) times a factor.
     * RemainedTimerSeconds/MaxTimerSeconds is integer division, so the factor is 1 while fewer
     * seconds remain than the maximum and 0 from the maximum up to twice it. E.g. a 5-letter word
     * scores 8 - 3*1 = 5, or 8 - 3*0 = 8 when the remaining count equals the maximum.
     */
    public int GetScore(String word)
    {
        int n  =    word.length();
        return fibonacci(n + 1) - fibonacci(n - 1) * (1-SettingsActivity.currentgamesettings.RemainedTimerSeconds /SettingsActivity.currentgamesettings.MaxTimerSeconds);
    }
     /**
      * Shows the word being built: blank before a letter is placed; the trace as it is once it
      * holds the bracketed placed letter; otherwise the trace followed by the placed letter in
      * brackets, e.g. "CA" and "T" give "CA  [T]".
      */
     void ShowWritingWord() {
        TextView  txt_writing = (TextView)findViewById(R.id.writing_word);
        if(puttedletter.equals(""))
        {
            txt_writing.setText("");
        }
        else if(WritedWord.contains("["))
        {
            txt_writing.setText(WritedWord);
        }
        else
        {
            txt_writing.setText(WritedWord +"  ["+puttedletter+"]");
        }
    }

     /**
      * Inflates boardSize rows from the row layout GetRowID picks and adds them to the board
      * table; that layout must hold at least boardSize cells.
      */
     void PrepareGameBoard() {

        TableLayout  tableLayout = (TableLayout)findViewById(R.id.tableBoard);
        int BoardRowID = GetRowID();
        for(int i=0;i<SettingsActivity.currentgamesettings.boardSize;i++) {
            TableRow tr1 = (TableRow) getLayoutInflater().inflate(BoardRowID, null);
            tableLayout.addView(tr1);
        }
    }



    /**
     * Row layout for 5, 7 or 9 cells; any other size falls back to the 5-cell row.
     */
    int GetRowID() {
        int result=R.layout.rowsizefive;
        switch (SettingsActivity.currentgamesettings.boardSize) {
            case 5:
                result = R.layout.rowsizefive;
                break;
            case 7:
                result = R.layout.rowsizeseven;
                break;
            case 9:
                result = R.layout.rowsizenine;
                break;
        }
        return result;
    }

}
