package com.developer.lucky.modernbalda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts screens the way the app does and drives them by touch. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** What MainActivity loads at start with nothing saved, without its pause. */
    @Before
    public void loadAsAtStart() {
        SettingsActivity.currentgamesettings = new GameSettings();
        SettingsActivity.newgamesettings = new GameSettings();
        SettingsActivity.newgamesettings.Language = "en";
        WordAlgoritm.ReadWords();
        // a fresh process: nothing is left of another test's game
        GameActivity.player1words = new ArrayList<>();
        GameActivity.player2words = new ArrayList<>();
        GameActivity.Action = "";
        GameActivity.WritedWord = "";
        GameActivity.puttedletter = "";
        GameActivity.MainLetterUsedOnWord = false;
        GameActivity.usedboxs = new ArrayList<>();
    }

    /** Runs what the app's threads have posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The player leaves the screen started last and comes back to it. */
    static void leaveAndReturn() {
        started.get(started.size() - 1).pause().resume();
    }

    private static long lastMenuOpened;

    /**
     * Leaves every screen, as the player does; a running timer stops at its next tick. A menu adds
     * its banner two seconds after it opens, so that lands in the test that opened it.
     */
    @After
    public void leaveScreens() throws InterruptedException {
        Thread.sleep(Math.max(0, lastMenuOpened + 2100 - System.currentTimeMillis()));
        idle();
        for (ActivityController<?> controller : started) {
            controller.pause();
        }
        started.clear();
        if (SettingsActivity.currentgamesettings.isTimerEnabled) {
            Thread.sleep(1100);
        }
    }

    static MenuActivity menu() {
        lastMenuOpened = System.currentTimeMillis();
        return start(MenuActivity.class, null);
    }

    /** Chooses New in the menu after the settings name this word, its size and the opponent. */
    static Intent chooseNew(String word, GameSettings.Difficulty difficulty) {
        SettingsActivity.newgamesettings.customWord = word;
        SettingsActivity.newgamesettings.boardSize = word.length();
        SettingsActivity.newgamesettings.difficulty = difficulty;
        menu().findViewById(R.id.img_new).performClick();
        return nextStarted();
    }

    static GameActivity newGame(String word, GameSettings.Difficulty difficulty) {
        return start(GameActivity.class, chooseNew(word, difficulty));
    }

    /** A restart of the app forgets the game held in memory; then Resume is chosen. */
    static GameActivity resume() {
        GameActivity.player1words = new ArrayList<>();
        GameActivity.player2words = new ArrayList<>();
        GameActivity.MainWord = "";
        menu().findViewById(R.id.img_resume).performClick();
        return start(GameActivity.class, nextStarted());
    }

    static View box(Activity game, int row, int column) {
        TableRow tr = (TableRow) ((TableLayout) game.findViewById(R.id.tableBoard)).getChildAt(row);
        return tr.getChildAt(column);
    }

    static TextView cell(Activity game, int row, int column) {
        return (TextView) ((BaldaBox) box(game, row, column)).getChildAt(1);
    }

    static ImageView look(Activity game, int row, int column) {
        return (ImageView) ((BaldaBox) box(game, row, column)).getChildAt(0);
    }

    static int drawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Touches each cell in turn, as a player tracing a word. */
    static void touchCells(Activity game, int[]... cells) {
        for (int[] c : cells) {
            touch(cell(game, c[0], c[1]), MotionEvent.ACTION_DOWN, 1, 1);
        }
    }

    static void pickKey(Activity game, String letter) {
        TableLayout keyboard = game.findViewById(R.id.tbl_keyboard);
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            TableRow row = (TableRow) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                TextView key = (TextView) ((BaldaBox) row.getChildAt(k)).getChildAt(1);
                if (key.getText().toString().equals(letter)) {
                    key.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + letter);
    }

    /** One move: a letter into a free cell, then the word traced by touches and accepted. */
    static void play(Activity game, int[] free, String letter, int[]... trace) {
        touchCells(game, free);
        pickKey(game, letter);
        touchCells(game, trace);
        game.findViewById(R.id.img_accept).performClick();
    }
}
