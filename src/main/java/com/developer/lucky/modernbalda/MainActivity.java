/*
 * Start-up screen that loads both settings objects from default SharedPreferences and loads the
 * word list on a background thread. It then waits briefly and replaces itself with the menu on the
 * UI thread. It must run before the other screens, because they read SettingsActivity's static
 * settings.
 */
package com.developer.lucky.modernbalda;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class MainActivity extends Activity {

    /**
     * Rebuilds currentgamesettings from the "currentgamesettings.*" keys written by MenuActivity.
     * Missing keys fall back to the literal defaults. An unknown difficulty string makes valueOf
     * throw IllegalArgumentException.
     */
    private void getcurrentgamesettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SettingsActivity.currentgamesettings=new GameSettings();
        SettingsActivity.currentgamesettings.boardSize=sp.getInt("currentgamesettings.boardSize", 5);
        String difficulty=sp.getString("currentgamesettings.difficulty","normal");
        SettingsActivity.currentgamesettings.difficulty= GameSettings.Difficulty.valueOf(difficulty);
        SettingsActivity.currentgamesettings.wordIsRandom=sp.getBoolean("currentgamesettings.wordIsRandom",true);
        SettingsActivity.currentgamesettings.customWord=sp.getString("currentgamesettings.customWord","");
        SettingsActivity.currentgamesettings.isTimerEnabled=sp.getBoolean("currentgamesettings.isTimerEnabled",false);
        SettingsActivity.currentgamesettings.Language=sp.getString("currentgamesettings.Language","en");
        SettingsActivity.currentgamesettings.isMusicEnabled=sp.getBoolean("currentgamesettings.isMusicEnabled",false);
    }

    private void getnewgamesettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SettingsActivity.newgamesettings=new GameSettings();
        // Reads the keys written by SettingsActivity.setNewGameSettings. The language default here
        // is "ru", while the current-settings default is "en", so on a fresh install the first New
        // game sees different languages and reloads the words.
        SettingsActivity.newgamesettings.boardSize=sp.getInt("newgamesettings.boardSize", 5);
        String difficulty=sp.getString("newgamesettings.difficulty","normal");
        SettingsActivity.newgamesettings.difficulty= GameSettings.Difficulty.valueOf(difficulty);
        SettingsActivity.newgamesettings.wordIsRandom=sp.getBoolean("newgamesettings.wordIsRandom",true);
        SettingsActivity.newgamesettings.customWord=sp.getString("newgamesettings.customWord","");
        SettingsActivity.newgamesettings.isTimerEnabled=sp.getBoolean("newgamesettings.isTimerEnabled",false);
        SettingsActivity.newgamesettings.Language=sp.getString("newgamesettings.Language","ru");
        SettingsActivity.newgamesettings.isMusicEnabled=sp.getBoolean("newgamesettings.isMusicEnabled",false);
        Log.d("newgamesettings", SettingsActivity.newgamesettings.Language + "-OnLoad");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Preference reads and the asset file read run off the UI thread.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                // Any exception is swallowed, so a failure skips the remaining loads but the menu
                // still opens.
                try {
                    // Order matters: ReadWords builds its file name from
                    // currentgamesettings.Language, so that object must exist first.
                    getcurrentgamesettings();
                    getnewgamesettings();
                    WordAlgoritm.ReadWords();
                } catch (Exception e) {
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Activities can only be started from the UI thread. finish removes this screen,
                // so Back from the menu does not return here.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, MenuActivity.class);
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.finish();
                    }
                });
            }
        });
        thread.start();
    }
}
