/*
 * Saves a 7x7 game to the default preferences one move before the board is full, then resumes it
 * through the menu. It plays CAT into the one free cell and checks the end-of-game dialog.
 * resumeLastMove writes the saved state and playCat makes the last move and returns the dialog;
 * both tests use these two helpers. Native graphics mode gives real text measuring and drawing,
 * which the fitted long word and the screenshot need.
 */
package com.developer.lucky.modernbalda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Games saved one move before a full 7x7 board, then finished. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndTest extends AppTest {

    /** All 49 cells but (1,0) hold letters, 41 words are played; CAT fills the board. */
    static GameActivity resumeLastMove(GameSettings.Difficulty difficulty, boolean timer, int score1, int score2) {
        // No saved key holds the board size, opponent or timer, so these current settings supply
        // them.
        SettingsActivity.currentgamesettings = new GameSettings();
        SettingsActivity.currentgamesettings.boardSize = 7;
        SettingsActivity.currentgamesettings.difficulty = difficulty;
        SettingsActivity.currentgamesettings.isTimerEnabled = timer;
        // Player 1 gets BUTTERFLY plus V1 to V19, which is 20 words. Player 2 gets W1 to W21,
        // which is 21 words, making 41 in all. Each word gets one 0 in the matching zeros list, so
        // words, scores and seconds line up one to one.
        StringBuilder words1 = new StringBuilder("BUTTERFLY,"), words2 = new StringBuilder(), zeros1 = new StringBuilder("0,"), zeros2 = new StringBuilder();
        for (int i = 1; i < 21; i++) {
            words2.append("W").append(i).append(',');
            zeros2.append("0,");
            if (i < 20) {
                words1.append("V").append(i).append(',');
                zeros1.append("0,");
            }
        }
        words2.append("W21,");
        zeros2.append("0,");
        // This is a row of seven X letters. With the two top rows and KITCHEN in row 3, the board
        // has 7 rows, and only the blank at row 1, column 0 is free.
        String x = "X,X,X,X,X,X,X;";
        // commit writes synchronously, so every value is stored before Resume is chosen.
        SharedPreferences.Editor saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Player 1 is to move. The same zero lists serve as both the per-word scores and the
        // per-word seconds.
        saved.putString("currentgame.MainWord", "KITCHEN")
                .putString("currentgame.LettersOnBoard", "A,C,X,X,X,X,X; ,X,X,X,X,X,X;" + x + "K,I,T,C,H,E,N;" + x + x + x)
                .putInt("currentgame.Player1Score", score1).putInt("currentgame.Player2Score", score2)
                .putString("currentgame.Player1Words", words1.toString()).putString("currentgame.Player2Words", words2.toString())
                .putString("currentgame.Player1Scores", zeros1.toString()).putString("currentgame.Player2Scores", zeros2.toString())
                .putBoolean("currentgame.IsPlayer1Moving", true)
                .putString("currentgame.Player1Seconds", zeros1.toString()).putString("currentgame.Player2Seconds", zeros2.toString())
                .commit();
        return resume();
    }

    /**
     * T goes into the free cell (1,0). Then C at (0,1), A at (0,0) and the new T are traced,
     * spelling CAT and filling the last cell. idle runs the posted work, so the winner dialog is
     * the latest dialog.
     */
    static Dialog playCat(GameActivity game) {
        play(game, new int[] {1, 0}, "T", new int[] {0, 1}, new int[] {0, 0}, new int[] {1, 0});
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFullBoardOpensTheWinnerDialogWhoseButtonsExitStartAnewAndShare() throws Exception {
        // Player 1 starts this case 40 to 42, two points behind.
        GameActivity game = resumeLastMove(GameSettings.Difficulty.hard, false, 40, 42);
        game.findViewById(R.id.btngamewords).performClick();
        Dialog table = ShadowDialog.getLatestDialog();
        idle();
        // The first row of the words table holds player 1's BUTTERFLY and player 2's W1. The long
        // word must be shrunk to fit its cell's inner width, so its text ends up smaller than
        // W1's.
        TextView longWord = table.findViewById(R.id.txt_word_score_1);
        assertEquals("BUTTERFLY", longWord.getText().toString());
        assertTrue(longWord.getPaint().measureText("BUTTERFLY") <= longWord.getWidth() - longWord.getTotalPaddingLeft() - longWord.getTotalPaddingRight());
        assertTrue(longWord.getTextSize() < ((TextView) table.findViewById(R.id.txt_word_score_2)).getTextSize());
        table.cancel();

        // assertNotSame proves the last move opened a new dialog rather than leaving the table on
        // top.
        Dialog winner = playCat(game);
        assertNotSame(table, winner);
        // With the timer off, CAT adds 3, giving 40 + 3 = 43, which passes player 2's 42.
        assertEquals("43", text(winner.findViewById(R.id.wordscoreboardleft), R.id.words_total_score));
        assertEquals("42", text(winner.findViewById(R.id.wordscoreboardright), R.id.words_total_score));
        assertEquals("hard", text(winner.findViewById(R.id.wordscoreboardright), R.id.words_player_type));
        assertEquals(game.getString(R.string.winntertext3), text(winner, R.id.gamewinnrertext));

        // Sharing is expected to write the screenshot file and to start a chooser wrapping a send
        // intent that streams that file.
        winner.findViewById(R.id.btngameshare).performClick();
        File shot = new File(game.getExternalCacheDir(), "Screenshots/screenshot.png");
        assertTrue(shot.length() > 0);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // With activity checking on, Robolectric resolves started activities, and none handle the
        // chooser, so the share ends in a toast. Checking is switched off again so that later
        // starts are just recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        winner.findViewById(R.id.btngameshare).performClick();
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Exit starts the menu. New starts a game and resets the static game state to an empty new
        // game.
        winner.findViewById(R.id.btngameexit).performClick();
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        winner.findViewById(R.id.btngamenew).performClick();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("New", GameActivity.Action);
        assertTrue(GameActivity.player1words.isEmpty() && GameActivity.player1scores.isEmpty());
    }

    @Test
    public void theWinnerTextFollowsOpponentTimerAndResult() throws Exception {
        // Each row holds the opponent, the timer, player 1's and player 2's scores before CAT, and
        // the expected winner text. CAT gives player 1 three more points, so 40 to 10 becomes 43
        // to 10, 0 to 40 becomes 3 to 40, and 7 to 10 becomes 10 to 10.
        Object[][] cases = {
            {GameSettings.Difficulty.easy, false, 40, 10, R.string.winntertext1},
            {GameSettings.Difficulty.hard, true, 40, 10, R.string.winntertext4},
            {GameSettings.Difficulty.human, false, 40, 10, R.string.winntertext5},
            {GameSettings.Difficulty.human, false, 0, 40, R.string.winntertext6},
            {GameSettings.Difficulty.normal, false, 7, 10, R.string.winntertext7}, // CAT scores 3
            {GameSettings.Difficulty.normal, false, 0, 40, R.string.winntertext8},
        };
        for (Object[] c : cases) {
            // Each case saves and resumes its own game. The leaveScreens call at the end pauses
            // its screens and, with the timer on, waits out a tick before the next case.
            GameActivity game = resumeLastMove((GameSettings.Difficulty) c[0], (Boolean) c[1], (Integer) c[2], (Integer) c[3]);
            if ((Boolean) c[1]) {
                leaveAndReturn(); // the countdown starts again, after the screen's first drawing
                waitFor(() -> text(game, R.id.txt_timer).equals("00:59"));
            }
            assertEquals(game.getString((Integer) c[4]), text(playCat(game), R.id.gamewinnrertext));
            leaveScreens();
        }
    }
}
