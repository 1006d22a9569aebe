/*
 * Plays HOUSE games on a 5x5 board through touches and key presses, as a player does. The tests
 * check the board images, the word line, scores, turn markers, the robot, the timer and resuming.
 * The main word lies in row 2, so the named cells are its letters or free cells above and below
 * them. Scores follow the Fibonacci counts given in the comments. With the timer off a
 * three-letter word gets 3 and a four-letter word 5; with it on a three-letter word gets 2.
 */
package com.developer.lucky.modernbalda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTest {
    /**
     * Cells are given as {row, column}. HOUSE fills row 2, so H is column 0, O column 1, S column
     * 3 and E column 4. The other three are free cells next to them, where G, A and T go to make
     * HOG, SEA and SEAT.
     */
    static final int[] H = {2, 0}, O = {2, 1}, S = {2, 3}, E = {2, 4}, BELOW_O = {3, 1}, ABOVE_E = {1, 4}, ABOVE_S = {1, 3};

    @Test
    public void aMoveByTouchesScoresTheWordAndPassesTheTurn() {
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.human);
        // Touching a free cell marks it with the click image and opens the keyboard.
        touchCells(game, BELOW_O);
        assertEquals(View.VISIBLE, visibility(game, R.id.ln_alphabet));
        assertEquals(R.drawable.xanaclick, drawable(look(game, 3, 1)));
        // After a key press the letter sits in the cell, the keyboard hides, and accept and reject
        // appear. The word line shows the new letter in brackets.
        pickKey(game, "G");
        assertEquals("G", cell(game, 3, 1).getText().toString());
        assertEquals(R.drawable.xanaputted, drawable(look(game, 3, 1)));
        assertEquals(View.INVISIBLE, visibility(game, R.id.ln_alphabet));
        assertEquals(View.VISIBLE, visibility(game, R.id.img_accept));
        assertEquals(View.VISIBLE, visibility(game, R.id.img_not_accept));
        assertEquals("  [G]", text(game, R.id.writing_word));

        // Tracing H, O and G builds HOG with the placed letter still bracketed, and each traced
        // cell turns to the success image.
        touchCells(game, H, O, BELOW_O);
        assertEquals("HO[G]", text(game, R.id.writing_word));
        assertEquals(R.drawable.xanasuccess, drawable(look(game, 2, 0)));
        assertEquals(R.drawable.xanasuccess, drawable(look(game, 3, 1)));

        // Accepting HOG scores 3, keeps G on the board with the plain image, and hands the turn to
        // player 2. It also stores the word list in preferences with a trailing comma.
        game.findViewById(R.id.img_accept).performClick();
        assertEquals("3", text(game, R.id.scoreboard_1)); // fibonacci(4) with the timer off
        View score = game.findViewById(R.id.scoreboard_1);
        // The Flipmeter starts the flip at 90 degrees. A second of main-looper time runs its 300
        // ms animation back to 0.
        assertEquals(90f, score.getRotationX(), 0); // the new score flips in
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, score.getRotationX(), 0);
        assertEquals(Arrays.asList("HOG"), GameActivity.player1words);
        assertEquals("G", cell(game, 3, 1).getText().toString());
        assertEquals(R.drawable.xana, drawable(look(game, 3, 1)));
        assertEquals(View.INVISIBLE, visibility(game, R.id.queue_left));
        assertEquals(View.VISIBLE, visibility(game, R.id.queue_right));
        assertEquals("HOG,", PreferenceManager.getDefaultSharedPreferences(game)
                .getString("currentgame.Player1Words", null));

        // Player 2 places A but traces nothing, so accept adds no word, and the test expects
        // img_add to be shown.
        touchCells(game, ABOVE_E);
        pickKey(game, "A");
        game.findViewById(R.id.img_accept).performClick(); // nothing traced: no word to accept
        assertTrue(GameActivity.player2words.isEmpty());
        assertEquals(View.VISIBLE, visibility(game, R.id.img_add));
    }

    @Test
    public void aDraggedNonWordIsRefusedAndRejectTakesTheLetterBack() throws Exception {
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.human);
        // X goes into (3,0), just below H, and the drag below starts on that cell.
        touchCells(game, new int[] {3, 0});
        pickKey(game, "X");
        TextView start = cell(game, 3, 0);
        // These are the box's size in pixels; w > 0 shows that layout has run. Move coordinates
        // are relative to the touched cell, so x = 1.5w is the next column and y = -h/2 is the row
        // above.
        float w = box(game, 3, 0).getWidth(), h = box(game, 3, 0).getHeight();
        assertTrue(w > 0);
        touch(start, MotionEvent.ACTION_DOWN, 1, 1);
        touch(start, MotionEvent.ACTION_MOVE, w * 1.5f, h / 2);     // right onto an empty cell
        touch(start, MotionEvent.ACTION_MOVE, w * 1.5f, -h / 2);    // O is not next to X
        touch(start, MotionEvent.ACTION_MOVE, w / 2, -h / 2);       // up onto H
        touch(start, MotionEvent.ACTION_MOVE, w * 1.5f, -h / 2);    // right onto O
        // The empty cell and the diagonal O are skipped, so the trace is X, H, O. XHO is not
        // accepted as a word, so O shows the failure image.
        assertEquals("[X]HO", text(game, R.id.writing_word));
        assertEquals(R.drawable.xanaunsuccess, drawable(look(game, 2, 1)));
        // Releasing ends the drag. The result shows only after posted work runs, so the test waits
        // for img_add, and no word is scored.
        touch(start, MotionEvent.ACTION_UP, w * 1.5f, -h / 2);
        waitFor(() -> game.findViewById(R.id.img_add).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(game, R.id.img_not_accept));
        assertTrue(GameActivity.player1words.isEmpty());

        // Reject takes X back: the cell is empty again with the HELP tag, accept is gone and the
        // word line is cleared.
        game.findViewById(R.id.img_not_accept).performClick();
        assertEquals("", cell(game, 3, 0).getText().toString());
        assertEquals("HELP", look(game, 3, 0).getTag());
        assertEquals(View.GONE, visibility(game, R.id.img_accept));
        assertEquals("", text(game, R.id.writing_word));
    }

    @Test
    public void theRobotAnswersPlayerOneAndItsAcceptedWordCountsForPlayerTwo() throws Exception {
        // With the easy robot as player 2, its level name is shown in player 2's label.
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.easy);
        assertEquals("easy", text(game, R.id.txt_player2));
        play(game, BELOW_O, "G", H, O, BELOW_O);
        // easy looks for one word only and shows it; the robot is done once it has traced it
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && GameActivity.WritedWord.replaceAll("[\\[\\]]", "").equals(ShadowToast.getTextOfLatestToast()));
        // The toasted word is the robot's answer, and it must come from the loaded dictionary.
        String word = ShadowToast.getTextOfLatestToast();
        assertTrue(WordAlgoritm.allwords.contains(word));
        // The robot leaves its traced word waiting for accept. Accepting credits player 2 with
        // GetScore of that word and returns the turn to player 1.
        game.findViewById(R.id.img_accept).performClick();
        assertEquals(Arrays.asList(word), GameActivity.player2words);
        assertEquals(Integer.toString(game.GetScore(word)), text(game, R.id.scoreboard_2));
        assertEquals(View.VISIBLE, visibility(game, R.id.queue_left));
        // Counting toasts tells the robot's second answer, after player 1 passes, apart from the
        // first.
        int shown = ShadowToast.shownToastCount();
        game.findViewById(R.id.btngamebayraq).performClick(); // player 1 passes; the robot plays
        waitFor(() -> ShadowToast.shownToastCount() > shown
                && GameActivity.WritedWord.replaceAll("[\\[\\]]", "").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHumanOpponentNeverTriggersTheRobot() throws Exception {
        // With a human opponent the board stays idle after player 1's move: 1.5 s later nothing is
        // traced and no word is added.
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.human);
        assertEquals("player 2", text(game, R.id.txt_player2));
        play(game, BELOW_O, "G", H, O, BELOW_O);
        Thread.sleep(1500);
        idle();
        assertEquals("", text(game, R.id.writing_word));
        assertEquals(View.GONE, visibility(game, R.id.img_accept));
        assertTrue(GameActivity.player2words.isEmpty());
    }

    @Test
    public void helpShowsWordsFlagPassesAndTheWordsTableListsBothPlayers() {
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.human);
        // HELP shows a dictionary word in a toast.
        game.findViewById(R.id.btngameHELP).performClick();
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(WordAlgoritm.allwords.contains(ShadowToast.getTextOfLatestToast()));

        // The flag passes the turn to player 2. The second press passes it back, so player 1 can
        // play HOG.
        game.findViewById(R.id.btngamebayraq).performClick();
        assertEquals(View.INVISIBLE, visibility(game, R.id.queue_left));
        assertEquals(View.VISIBLE, visibility(game, R.id.queue_right));
        game.findViewById(R.id.btngamebayraq).performClick();

        // The moves are player 1 HOG for 3, player 2 SEA for 3, a pass by player 1, then player 2
        // SEAT for 5. The table should therefore show 3 and one word on the left, and 3 + 5 = 8 on
        // the right.
        play(game, BELOW_O, "G", H, O, BELOW_O);
        play(game, ABOVE_E, "A", S, E, ABOVE_E);
        game.findViewById(R.id.btngamebayraq).performClick(); // player 1 passes, so player 2 gets ahead
        play(game, ABOVE_S, "T", S, E, ABOVE_E, ABOVE_S);
        // The table is built under a zone with a half-hour offset, where durations formatted as
        // local clock times would show 30 in the minutes. The rows still expect 00:00. The old
        // default zone is restored straight after.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata")); // UTC+05:30
        game.findViewById(R.id.btngamewords).performClick();
        java.util.TimeZone.setDefault(zone);
        Dialog table = ShadowDialog.getLatestDialog();
        View left = table.findViewById(R.id.wordscoreboardleft), right = table.findViewById(R.id.wordscoreboardright);
        assertEquals("3", text(left, R.id.words_total_score));
        assertEquals("1 words", text(left, R.id.words_words_count));
        assertEquals("player 2", text(right, R.id.words_player_type));
        assertEquals("8", text(right, R.id.words_total_score));
        assertEquals("HOG", text(table, R.id.txt_word_score_1));
        assertEquals("00:00", text(table, R.id.txt_time_score_1));
        assertEquals("SEA", text(table, R.id.txt_word_score_2));
        assertEquals("3", text(table, R.id.txt_xal_score_2));
        // Row 1 of the table holds each player's second word. Player 1 has none, so its cell is
        // empty, while SEAT fills player 2's side.
        View last = ((android.view.ViewGroup) table.findViewById(R.id.tbl_score_words)).getChildAt(1);
        assertEquals("", text(last, R.id.txt_word_score_1));
        assertEquals("SEAT", text(last, R.id.txt_word_score_2));
        assertEquals("00:00", text(last, R.id.txt_time_score_2));
        assertEquals("5", text(last, R.id.txt_xal_score_2));
        table.findViewById(R.id.dialog_back).performClick();
        assertFalse(table.isShowing());
    }

    @Test
    public void theTimerCountsDownScoresByTheClockAndTakesTenMoreSeconds() throws Exception {
        SettingsActivity.newgamesettings.isTimerEnabled = true;
        android.content.Intent intent = chooseNew("HOUSE", GameSettings.Difficulty.human);
        SettingsActivity.newgamesettings.isTimerEnabled = false; // settings changed for the next game
        // This game was chosen with the timer on, and it still shows the timer after the settings
        // change.
        GameActivity game = start(GameActivity.class, intent);
        assertEquals(View.VISIBLE, visibility(game, R.id.txt_timer));
        // Waiting for 00:59 and then 00:58 lets at least two seconds pass before the move.
        waitFor(() -> text(game, R.id.txt_timer).equals("00:59"));
        waitFor(() -> text(game, R.id.txt_timer).equals("00:58"));
        play(game, BELOW_O, "G", H, O, BELOW_O);
        assertEquals("2", text(game, R.id.scoreboard_1)); // fibonacci(3) while the clock runs
        // The seconds spent on HOG are recorded; the clock reached 00:58, so the entry is 2 or
        // more.
        assertTrue(GameActivity.player1seconds.get(0) >= 2);
        // The clock restarts at one minute for player 2. btngametimer then adds ten seconds,
        // taking 00:59 or less past one minute.
        waitFor(() -> text(game, R.id.txt_timer).equals("00:59"));
        game.findViewById(R.id.btngametimer).performClick();
        waitFor(() -> text(game, R.id.txt_timer).startsWith("01:"));
    }

    @Test
    public void theTurnPassesWhenTheTimerRunsOut() throws Exception {
        // A 2-second limit runs out with no move, and the turn markers switch to player 2.
        SettingsActivity.newgamesettings.isTimerEnabled = true;
        SettingsActivity.newgamesettings.MaxTimerSeconds = 2;
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.human);
        waitFor(() -> game.findViewById(R.id.queue_right).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, visibility(game, R.id.queue_left));
    }

    @Test
    public void withTheTimerOffNothingCountsEvenWhenTheNextGameWillHaveIt() throws Exception {
        // The game is chosen with the timer off and a 1-second limit; turning the timer on
        // afterwards affects only the next game. After 2 seconds the clock is hidden, still reads
        // 01:00, and player 1 keeps the turn.
        SettingsActivity.newgamesettings.MaxTimerSeconds = 1;
        android.content.Intent intent = chooseNew("HOUSE", GameSettings.Difficulty.human);
        SettingsActivity.newgamesettings.isTimerEnabled = true;
        GameActivity game = start(GameActivity.class, intent);
        assertEquals(View.INVISIBLE, visibility(game, R.id.txt_timer));
        Thread.sleep(2000);
        idle();
        assertEquals("01:00", text(game, R.id.txt_timer));
        assertEquals(View.VISIBLE, visibility(game, R.id.queue_left));
    }

    @Test
    public void resumeRestoresBoardMainWordScoresAndWords() {
        // Two moves and a pass leave player 2 to move with 3 points each. resume first clears the
        // in-memory word lists and main word, so everything checked below comes back from the
        // saved game.
        GameActivity game = newGame("HOUSE", GameSettings.Difficulty.human);
        play(game, BELOW_O, "G", H, O, BELOW_O);
        play(game, ABOVE_E, "A", S, E, ABOVE_E);
        game.findViewById(R.id.btngamebayraq).performClick(); // player 1 passes
        GameActivity resumed = resume();
        assertEquals(View.VISIBLE, visibility(resumed, R.id.queue_right));
        assertEquals("HOUSE", GameActivity.MainWord);
        for (int i = 0; i < 5; i++) {
            assertEquals("HOUSE".substring(i, i + 1), cell(resumed, 2, i).getText().toString());
        }
        assertEquals("G", cell(resumed, 3, 1).getText().toString());
        assertEquals("A", cell(resumed, 1, 4).getText().toString());
        // (0,4) is still free and carries the HELP tag.
        assertEquals("HELP", look(resumed, 0, 4).getTag());
        assertEquals("3", text(resumed, R.id.scoreboard_1));
        assertEquals("3", text(resumed, R.id.scoreboard_2));
        resumed.findViewById(R.id.btngamewords).performClick();
        Dialog table = ShadowDialog.getLatestDialog();
        assertEquals("HOG", text(table, R.id.txt_word_score_1));
        assertEquals("SEA", text(table, R.id.txt_word_score_2));
        table.cancel();
        // Play goes on after resuming: SEAT joins SEA in player 2's list.
        play(resumed, ABOVE_S, "T", S, E, ABOVE_E, ABOVE_S);
        assertEquals(Arrays.asList("SEA", "SEAT"), GameActivity.player2words);
    }

    @Test
    public void aNewGameStartsWithNoScoresOrWordsOfTheLastOne() throws Exception {
        // The first game leaves HOG and SEA. The second starts with the timer on, and player 1
        // plays HOG for 2. Resuming must bring back only the second game: no words for player 2,
        // and HOG at 2 points.
        GameActivity first = newGame("HOUSE", GameSettings.Difficulty.human);
        play(first, BELOW_O, "G", H, O, BELOW_O);
        play(first, ABOVE_E, "A", S, E, ABOVE_E);
        SettingsActivity.newgamesettings.isTimerEnabled = true;
        GameActivity second = newGame("HOUSE", GameSettings.Difficulty.human);
        waitFor(() -> text(second, R.id.txt_timer).equals("00:59"));
        play(second, BELOW_O, "G", H, O, BELOW_O);

        GameActivity resumed = resume();
        assertTrue(GameActivity.player2words.isEmpty());
        assertEquals("0", text(resumed, R.id.scoreboard_2));
        resumed.findViewById(R.id.btngamewords).performClick();
        Dialog table = ShadowDialog.getLatestDialog();
        assertEquals("HOG", text(table, R.id.txt_word_score_1));
        assertEquals("2", text(table, R.id.txt_xal_score_1));
    }
}
