/*
 * Main menu that starts a new or resumed game, opens settings, shows a three-step how-to-play
 * dialog and loads a banner ad after a delay. Starting a new game promotes the edited
 * newgamesettings to currentgamesettings, persists them and clears the static gameplay lists.
 * Resume falls back to that same path when no saved game is found.
 */
package com.developer.lucky.modernbalda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MenuActivity extends Activity {

    String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Persists newgamesettings under the "currentgamesettings.*" keys that
     * MainActivity.getcurrentgamesettings reads at the next start, so the key strings must match
     * exactly. apply writes asynchronously.
     */
    private void setcurrentgamesettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("currentgamesettings.boardSize", SettingsActivity.newgamesettings.boardSize);
        edit.putString("currentgamesettings.difficulty", SettingsActivity.newgamesettings.difficulty.name());
        edit.putBoolean("currentgamesettings.wordIsRandom", SettingsActivity.newgamesettings.wordIsRandom);
        edit.putString("currentgamesettings.customWord", SettingsActivity.newgamesettings.customWord);
        edit.putBoolean("currentgamesettings.isTimerEnabled", SettingsActivity.newgamesettings.isTimerEnabled);
        edit.putString("currentgamesettings.Language", SettingsActivity.newgamesettings.Language);
        edit.putBoolean("currentgamesettings.isMusicEnabled", SettingsActivity.newgamesettings.isMusicEnabled);
        edit.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        ImageView img_new = (ImageView) findViewById(R.id.img_new);
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static GameActivity.Action before the game screen starts.
                GameActivity.Action = "New";
                // Reloads words only when the language changed, e.g. current "en" and new "ru"
                // loads words/ru.txt. currentgamesettings is replaced first because ReadWords
                // takes the language from it. The file is read on the UI thread here.
                if (!SettingsActivity.currentgamesettings.Language.equals(SettingsActivity.newgamesettings.Language)) {
                    SettingsActivity.currentgamesettings = SettingsActivity.newgamesettings.clone();
                    WordAlgoritm.ReadWords();
                }
                // A fresh clone keeps later edits to newgamesettings on the settings screen from
                // altering the settings of the game being started.
                SettingsActivity.currentgamesettings = SettingsActivity.newgamesettings.clone();
                setcurrentgamesettings();
                // Empties the word, score and seconds lists, so WordIsCorrect treats no word as
                // already used.
                ResetGamePlay();
                Intent i = new Intent(MenuActivity.this, GameActivity.class); //start the game
                startActivity(i);
            }
        });

        final ImageView img_achiewements = (ImageView) findViewById(R.id.img_achiewements);
        img_achiewements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImageView img_howto = (ImageView) findViewById(R.id.img_howto);
        img_howto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHowToPlayDialog();
            }
        });

        ImageView img_resume = (ImageView) findViewById(R.id.img_resume);
        img_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the New button when nothing is saved, which copies the settings and
                // resets the word lists.
                if (existsanysavedgame()) {
                    GameActivity.Action = "Resume";
                } else {
                    GameActivity.Action = "New";
                    // performClick runs the New handler synchronously, and the return stops this
                    // handler from starting GameActivity a second time.
                    img_new.performClick();
                    return;
                }
                Intent i = new Intent(MenuActivity.this, GameActivity.class); //start the game
                startActivity(i);
            }
        });

        final ImageView img_settings = (ImageView) findViewById(R.id.img_settngs);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MenuActivity.this, SettingsActivity.class);
                startActivity(myIntent);
            }
        });

        ShowAds();

    }

    /**
     * The current step lives in a one-element array because the anonymous listeners can only
     * capture effectively final locals and still need to change it. The dialog opens on step 1
     * with the left arrow and the step 2 and 3 indicators disabled. It cannot be cancelled by Back
     * or an outside touch, only by the back image.
     */
    private void ShowHowToPlayDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layouthowtoplay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        final int[] step = {1};

        final ImageView howtostep1 = (ImageView) dialog.findViewById(R.id.howtostep1);
        final ImageView howtostep2 = (ImageView) dialog.findViewById(R.id.howtostep2);
        howtostep2.setEnabled(false);
        final ImageView howtostep3 = (ImageView) dialog.findViewById(R.id.howtostep3);
        howtostep3.setEnabled(false);

        final ImageView howtopboard = (ImageView) dialog.findViewById(R.id.howtopboard);
        final TextView howtopheadtext = (TextView) dialog.findViewById(R.id.howtopheadtext);
        howtopheadtext.setText(R.string.howtopstep1text);

        final LinearLayout howtopboard12 = (LinearLayout) dialog.findViewById(R.id.howtopboard12);
        final LinearLayout howtopboard3 = (LinearLayout) dialog.findViewById(R.id.howtopboard3);


        ImageView img_back = (ImageView) dialog.findViewById(R.id.dialog_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        final ImageView img_howtoparrowl = (ImageView) dialog.findViewById(R.id.howtoparrowl);
        final ImageView img_howtoparrowr = (ImageView) dialog.findViewById(R.id.howtoparrowr);

        img_howtoparrowl.setEnabled(false);

        img_howtoparrowl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step[0]--;
                ChangeStep(step, howtostep1, howtostep2, howtostep3, img_howtoparrowl, img_howtoparrowr, howtopboard, howtopheadtext, howtopboard12, howtopboard3);
            }
        });


        img_howtoparrowr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step[0]++;
                ChangeStep(step, howtostep1, howtostep2, howtostep3, img_howtoparrowl, img_howtoparrowr, howtopboard, howtopheadtext, howtopboard12, howtopboard3);
            }
        });
    }

    /**
     * Redraws the dialog for step[0]. The arrow enabling keeps the arrows from moving the step
     * below 1 or above 3, and any other value falls to default and changes nothing. Step 3 swaps
     * which layout is visible but leaves the board image and header text as the previous step set
     * them.
     */
    private void ChangeStep(int[] step, ImageView howtostep1, ImageView howtostep2, ImageView howtostep3, ImageView img_howtoparrowl, ImageView img_howtoparrowr, ImageView howtopboard, TextView howtopheadtext, LinearLayout linstep12, LinearLayout linstep3) {
        switch (step[0]) {
            case 1:
                howtostep1.setEnabled(true);
                howtostep2.setEnabled(false);
                howtostep3.setEnabled(false);
                img_howtoparrowl.setEnabled(false);
                img_howtoparrowr.setEnabled(true);
                howtopboard.setImageResource(R.drawable.howtopboard1);
                howtopheadtext.setText(R.string.howtopstep1text);
                linstep12.setVisibility(View.VISIBLE);
                linstep3.setVisibility(View.GONE);

                break;
            case 2:
                howtostep1.setEnabled(false);
                howtostep2.setEnabled(true);
                howtostep3.setEnabled(false);
                img_howtoparrowl.setEnabled(true);
                img_howtoparrowr.setEnabled(true);
                howtopboard.setImageResource(R.drawable.howtopboard2);
                howtopheadtext.setText(R.string.howtopstep2text);
                linstep12.setVisibility(View.VISIBLE);
                linstep3.setVisibility(View.GONE);
                break;
            case 3:
                howtostep1.setEnabled(false);
                howtostep2.setEnabled(false);
                howtostep3.setEnabled(true);
                img_howtoparrowl.setEnabled(true);
                img_howtoparrowr.setEnabled(false);
                linstep12.setVisibility(View.GONE);
                linstep3.setVisibility(View.VISIBLE);
                break;
            default:

                break;

        }
    }

    /**
     * "AAAAA" serves as the marker for no stored main word. Any other stored value, including an
     * empty string, counts as a saved game.
     */
    private boolean existsanysavedgame() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String word = settings.getString("currentgame.MainWord", "AAAAA");
        boolean existssavedgame = false;
        if (!word.equals("AAAAA")) {
            existssavedgame = true;
        }
        return existssavedgame;
    }

    /**
     * Waits 2 seconds on a background thread, then builds and loads a smart banner on the UI
     * thread. Exceptions there are swallowed, so an ad failure does not close the menu. The layout
     * with id rl_ads must exist in activity_menu.
     */
    private void ShowAds() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                MenuActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdView mAdView = new AdView(MenuActivity.this);
                            mAdView.setAdSize(AdSize.SMART_BANNER);
                            mAdView.setAdUnitId(AD_UNIT_ID);
                            RelativeLayout rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
                            rl_ads.addView(mAdView);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            mAdView.loadAd(adRequest);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Assigns six new empty lists instead of clearing the old ones. Must run before any code calls
     * indexOf on player1words or player2words, or those fields may be null.
     */
    static void ResetGamePlay() {
        GameActivity.player1words = new ArrayList<>();
        GameActivity.player2words = new ArrayList<>();
        GameActivity.player1scores = new ArrayList<>();
        GameActivity.player2scores = new ArrayList<>();
        GameActivity.player1seconds = new ArrayList<>();
        GameActivity.player2seconds = new ArrayList<>();
    }

}
