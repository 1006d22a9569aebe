/*
 * Mutable bundle of options for a game, with defaults for board size, difficulty, word choice,
 * timer, language and music. It is copied with clone, so two instances can be edited
 * independently.
 */
package com.developer.lucky.modernbalda;

@SuppressWarnings({"NonAtomicOperationOnVolatileField", "SpellCheckingInspection", "WeakerAccess"})
public class GameSettings implements Cloneable {
    public int boardSize = 5;
    public enum Difficulty{
        easy,
        normal,
        hard,
        human
    }
    public Difficulty difficulty=Difficulty.normal;
    public boolean wordIsRandom=true;
    public String customWord="";
    public boolean isTimerEnabled=false;
    public String Language="en";
    public boolean isMusicEnabled;
    public int MaxTimerSeconds=60;
    // Initialised once from MaxTimerSeconds, so a new instance starts at 60; a later change to
    // MaxTimerSeconds does not update it.
    public int RemainedTimerSeconds=MaxTimerSeconds;

    @Override
    public GameSettings clone()
    {
        try {
            return (GameSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
