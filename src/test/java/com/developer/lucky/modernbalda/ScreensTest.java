/*
 * Checks the screens around the game. These are the start screen that loads settings and words,
 * the menu's buttons and banner, the settings screen's cycling choices and save, and the how-to
 * dialog. startApp clears what start loads, so each call shows the loading afresh. saved reads the
 * default preferences, which Save writes and a new start reads back.
 */
package com.developer.lucky.modernbalda;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {
    static SharedPreferences saved() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    static MainActivity startApp() throws InterruptedException {
        // Nulling both settings objects and emptying the word list means the checks below see only
        // what MainActivity loads.
        SettingsActivity.currentgamesettings = null;
        SettingsActivity.newgamesettings = null;
        WordAlgoritm.allwords = new ArrayList<>();
        MainActivity main = start(MainActivity.class, null);
        // MainActivity finishes after starting the menu, and waitFor polls the looper until then.
        waitFor(main::isFinishing);
        assertStarted(MenuActivity.class);
        return main;
    }

    @Test
    public void startLoadsSettingsAndTheEnglishWordsThenOpensTheMenu() throws Exception {
        startApp();
        // With nothing saved, the current game uses English and the next game's settings Russian.
        // The loaded English list holds HOUSE.
        assertEquals("en", SettingsActivity.currentgamesettings.Language);
        assertEquals("ru", SettingsActivity.newgamesettings.Language);
        assertTrue(WordAlgoritm.allwords.contains("HOUSE"));
    }

    @Test
    public void theMenuOpensTheGameAsNewOrResumeAndTheSettingsAndShowsTheBanner() throws Exception {
        MenuActivity menu = menu();
        // No game is saved yet, so Resume starts a new game. Once a main word is saved, Resume
        // resumes it.
        menu.findViewById(R.id.img_resume).performClick();
        assertStarted(GameActivity.class);
        assertEquals("New", GameActivity.Action);
        saved().edit().putString("currentgame.MainWord", "HOUSE").commit();
        menu.findViewById(R.id.img_resume).performClick();
        assertStarted(GameActivity.class);
        assertEquals("Resume", GameActivity.Action);
        menu.findViewById(R.id.img_new).performClick();
        assertStarted(GameActivity.class);
        assertEquals("New", GameActivity.Action);
        menu.findViewById(R.id.img_settngs).performClick();
        assertStarted(SettingsActivity.class);

        // The banner is added to rl_ads some time after the menu opens, so the test waits for its
        // single AdView child.
        RelativeLayout ads = menu.findViewById(R.id.rl_ads);
        waitFor(() -> ads.getChildCount() == 1);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void settingsCycleAndOnlySaveStoresThemForTheNextStart() throws Exception {
        SettingsActivity.newgamesettings.Language = "ru"; // as loaded with nothing saved
        SettingsActivity left = start(SettingsActivity.class, null);
        // A size click followed by back leaves the preferences empty: only Save writes them.
        left.findViewById(R.id.menu_txt_size).performClick();
        left.onBackPressed();
        assertTrue(saved().getAll().isEmpty());

        SettingsActivity settings = start(SettingsActivity.class, null);
        TextView difficulty = settings.findViewById(R.id.lbl_difficulty);
        TextView size = settings.findViewById(R.id.menu_txt_size);
        TextView language = settings.findViewById(R.id.menu_txt_language);
        // Each click moves to the next choice and wraps around. Difficulty goes normal, hard,
        // human, easy; size goes 7x7, 9x9, 5x5, 7x7; language goes RUS, ENG, AZE and round again.
        // The screen ends on easy, 7x7 and ENG.
        assertEquals("normal", difficulty.getText().toString());
        for (String next : new String[] {"hard", "human", "easy"}) {
            difficulty.performClick();
            assertEquals(next, difficulty.getText().toString());
        }
        assertEquals("7x7", size.getText().toString());
        for (String next : new String[] {"9x9", "5x5", "7x7"}) {
            size.performClick();
            assertEquals(next, size.getText().toString());
        }
        assertEquals("RUS \u2193", language.getText().toString());
        for (String next : new String[] {"ENG \u2193", "AZE \u2193", "RUS \u2193", "ENG \u2193"}) {
            language.performClick();
            assertEquals(next, language.getText().toString());
        }
        // One click switches the timer image from off to on.
        ImageView timer = settings.findViewById(R.id.mnu_timer);
        assertEquals(R.drawable.mnu_timer_off, drawable(timer));
        timer.performClick();
        assertEquals(R.drawable.mnu_timer_on, drawable(timer));

        View save = settings.findViewById(R.id.mnu_btn_save);
        // Save is driven by raw touches. The press effect dims it to half while the finger is
        // down. Its listener does not consume the touch, so the up also clicks Save, which closes
        // the screen once the looper runs.
        touch(save, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(0.5f, save.getAlpha(), 0);
        touch(save, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1f, save.getAlpha(), 0);
        idle();
        assertTrue(settings.isFinishing());

        // A fresh start reads the saved choices back into the next game's settings: easy, 7,
        // English and the timer on.
        startApp();
        GameSettings next = SettingsActivity.newgamesettings;
        assertEquals(GameSettings.Difficulty.easy, next.difficulty);
        assertEquals(7, next.boardSize);
        assertEquals("en", next.Language);
        assertTrue(next.isTimerEnabled);
    }

    @Test
    public void howToPlayStepsThroughThreeStepsAndBackCloses() {
        // The how-to dialog opens on step 1 with the left arrow disabled. Each arrow moves one
        // step, the right arrow is disabled on step 3, and only the current step's marker is
        // enabled.
        menu().findViewById(R.id.img_howto).performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        View left = howTo.findViewById(R.id.howtoparrowl), right = howTo.findViewById(R.id.howtoparrowr);
        View step1 = howTo.findViewById(R.id.howtostep1), step2 = howTo.findViewById(R.id.howtostep2), step3 = howTo.findViewById(R.id.howtostep3);
        assertFalse(left.isEnabled());
        assertTrue(step1.isEnabled() && !step2.isEnabled() && !step3.isEnabled());
        assertEquals(howTo.getContext().getString(R.string.howtopstep1text), text(howTo, R.id.howtopheadtext));

        right.performClick();
        assertTrue(left.isEnabled() && !step1.isEnabled() && step2.isEnabled());
        assertEquals(howTo.getContext().getString(R.string.howtopstep2text), text(howTo, R.id.howtopheadtext));
        // Step 2 shows its own heading and board image.
        assertEquals(R.drawable.howtopboard2, drawable(howTo.findViewById(R.id.howtopboard)));

        right.performClick();
        assertTrue(!right.isEnabled() && step3.isEnabled() && !step2.isEnabled());
        // Step 3 shows howtopboard3 and hides howtopboard12. Going back to step 2 shows
        // howtopboard12 again.
        assertEquals(View.VISIBLE, howTo.findViewById(R.id.howtopboard3).getVisibility());
        assertEquals(View.GONE, howTo.findViewById(R.id.howtopboard12).getVisibility());

        left.performClick();
        assertTrue(right.isEnabled() && step2.isEnabled() && !step3.isEnabled());
        assertEquals(View.VISIBLE, howTo.findViewById(R.id.howtopboard12).getVisibility());

        howTo.findViewById(R.id.dialog_back).performClick();
        assertFalse(howTo.isShowing());
    }
}
