/*
 * Settings screen that edits the static newgamesettings in place: difficulty, board size, language
 * and timer each cycle on a tap. The save button persists them to SharedPreferences and closes the
 * screen. The two static settings objects are shared with MainActivity, which creates them, and
 * MenuActivity, which copies new into current when a game starts.
 */
package com.developer.lucky.modernbalda;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    /**
     * Both fields are null until MainActivity loads them, so this screen depends on start-up
     * having run.
     */
    public static GameSettings newgamesettings;
    public static GameSettings currentgamesettings;

    /**
     * Builds the label with a down arrow; any code other than "az", "ru" or "en" is shown as AZE.
     */
    public String GetLanguageString() {
        String arrow = "\u2193";
        String language = "";
        switch (newgamesettings.Language) {
            case "az":
                language = "AZE " + arrow;
                break;
            case "ru":
                language = "RUS " + arrow;
                break;
            case "en":
                language = "ENG " + arrow;
                break;
            default:
                language = "AZE " + arrow;
                break;
        }
        return language;
    }

    /**
     * Cycles az → ru → en → az; any other code is left unchanged.
     */
    public void GetNextLanguage() {
        if (newgamesettings.Language.equals("az")) {
            newgamesettings.Language = "ru";
        } else if (newgamesettings.Language.equals("ru")) {
            newgamesettings.Language = "en";
        } else if (newgamesettings.Language.equals("en")) {
            newgamesettings.Language = "az";
        }
    }

    /**
     * Finds the label text in R.array.difficulty and moves to the next entry, wrapping from the
     * last to index 0. For example, index 2 moves to 3, and from index 3 in a four-entry array it
     * wraps to 0. The index also selects Difficulty.values(), so the array must follow the enum
     * order (easy, normal, hard, human) and have no more entries than the enum. If the text is not
     * found, nothing changes.
     */
    private void ChangeDifficulty() {
        TextView lbl_difficulty = (TextView) findViewById(R.id.lbl_difficulty);
        String currentlevel = lbl_difficulty.getText().toString();
        String[] difficulties = getResources().getStringArray(R.array.difficulty);
        for (int i = 0; i < difficulties.length; i++) {
            if (difficulties[i].equals(currentlevel)) {
                int changedindex;
                if (i == difficulties.length - 1) {
                    changedindex = 0;
                } else {
                    changedindex = i + 1;
                }
                lbl_difficulty.setText(difficulties[changedindex]);
                lbl_difficulty.setTag(changedindex);
                newgamesettings.difficulty = GameSettings.Difficulty.values()[changedindex];
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final TextView lbl_difficulty = (TextView) findViewById(R.id.lbl_difficulty);
        // The initial text is the enum name, so ChangeDifficulty only finds a match if the array
        // entries equal those names.
        lbl_difficulty.setText(newgamesettings.difficulty.toString());
        lbl_difficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeDifficulty();
            }
        });

        final TextView txt_size = (TextView) findViewById(R.id.menu_txt_size);
        txt_size.setText(newgamesettings.boardSize + "x" + newgamesettings.boardSize);


        txt_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps by 2 and wraps past 9: 5 → 7 → 9 → 11, which resets to 5.
                newgamesettings.boardSize = newgamesettings.boardSize + 2;
                if (newgamesettings.boardSize > 9) {
                    newgamesettings.boardSize = 5;
                }
                txt_size.setText(newgamesettings.boardSize + "x" + newgamesettings.boardSize);
            }
        });


        final TextView menu_txt_language = (TextView) findViewById(R.id.menu_txt_language);
        menu_txt_language.setText(GetLanguageString());
        menu_txt_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNextLanguage();
                menu_txt_language.setText(GetLanguageString());
            }
        });

        final TextView btn_save = (TextView) findViewById(R.id.mnu_btn_save);

        Helpers.buttonEffect(btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps already change newgamesettings in memory. This button only writes them to
                // preferences, so edits left unsaved still apply to the next game in this process.
                setNewGameSettings();
                finish();
            }
        });


        final ImageView img_timer = (ImageView) findViewById(R.id.mnu_timer);

        ShowTimer();
        img_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgamesettings.isTimerEnabled = !newgamesettings.isTimerEnabled;
                ShowTimer();
            }
        });

    }

    private void ShowTimer() {
        ImageView img_timer = (ImageView) findViewById(R.id.mnu_timer);
        if (newgamesettings.isTimerEnabled) {
            img_timer.setImageResource(R.drawable.mnu_timer_on);
        } else {
            img_timer.setImageResource(R.drawable.mnu_timer_off);
        }
    }

    /**
     * Writes the "newgamesettings.*" keys that MainActivity.getnewgamesettings reads at start-up.
     */
    private void setNewGameSettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("newgamesettings.boardSize", newgamesettings.boardSize);
        edit.putString("newgamesettings.difficulty", newgamesettings.difficulty.name());
        edit.putBoolean("newgamesettings.wordIsRandom", newgamesettings.wordIsRandom);
        edit.putString("newgamesettings.customWord", newgamesettings.customWord);
        edit.putBoolean("newgamesettings.isTimerEnabled", newgamesettings.isTimerEnabled);
        edit.putString("newgamesettings.Language", newgamesettings.Language);
        edit.putBoolean("newgamesettings.isMusicEnabled", newgamesettings.isMusicEnabled);
        Log.d("newgamesettings", newgamesettings.Language + "-OnSave");
        edit.apply();
    }
}
