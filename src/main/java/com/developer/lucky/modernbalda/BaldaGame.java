/*
 * Plain data holder for one game's state: per-player word, score and timing strings, the two
 * integer scores, the main word, whose turn it is and the board letters.
 */
package com.developer.lucky.modernbalda;

public class BaldaGame {
    public String Player1Words;
    public String Player2Words;
    public String Player1Scores;
    public String Player2Scores;
    public String Player1Seconds;
    public String Player2Seconds;
    public int Player1Score;
    public int Player2Score;
    public String MainWord="";
    public boolean IsPlayer1Moving=true;
    public String LettersOnBoard="";
}
