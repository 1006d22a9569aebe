/*
 * Loads a language's word and alphabet files from assets into static lists, and groups the words
 * by length for lookup. It validates a played word against the main word, both players' used words
 * and the list of that length, and picks the main word. The language and board size come from
 * SettingsActivity.currentgamesettings, which must be set before any of these methods run.
 */
package com.developer.lucky.modernbalda;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class WordAlgoritm {
    public static ArrayList<String> allwords = new ArrayList<>();
    public static ArrayList<String> allalphabets = new ArrayList<>();
    /**
     * Index is word length, so only lengths 0..39 fit; a longer line or candidate word throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ArrayList<String>[] splitedwordlist = new ArrayList[40];

    /**
     * Rejects the main word and any word already played by either player, then does a linear
     * search in the bucket for the word's length. GameActivity.player1words and player2words must
     * be non-null.
     */
    public static boolean WordIsCorrect(String Word) {
        boolean iscorrect = false;
        if (Word.equals(GameActivity.MainWord)) {
            return false;
        }
        int exists = GameActivity.player1words.indexOf(Word);
        if (exists >= 0) {
            return false;
        }

        exists = GameActivity.player2words.indexOf(Word);
        if (exists >= 0) {
            return false;
        }

        if (splitedwordlist[Word.length()] != null) {
            for (int i = 0; i < splitedwordlist[Word.length()].size(); i++) {
                if (splitedwordlist[Word.length()].get(i).equals(Word)) {
                    iscorrect = true;
                    break;
                }
            }
        }
        return iscorrect;
    }

    /**
     * Builds "words/<language>.txt", e.g. "en" gives words/en.txt, and rebuilds both structures
     * from scratch. If the read fails, the error is only printed and the lists hold no real words.
     */
    public static void ReadWords() {
        allwords = new ArrayList<>();
        splitedwordlist = new ArrayList[40];
        String filename = "words/" + SettingsActivity.currentgamesettings.Language + ".txt";
        String all ="";
        try {
            all=MainFunctions.readfromasset(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Lines split only on "\r\n", so a file with plain "\n" endings becomes a single long
        // line.
        String[] lines = all.split("\r\n");

        for (int i = 0; i < lines.length; i++) {
            if (splitedwordlist[lines[i].length()] == null) {
                splitedwordlist[lines[i].length()] = new ArrayList<>();
            }
            allwords.add(lines[i]);
            splitedwordlist[lines[i].length()].add(lines[i]);
        }
    }
    /**
     * Stores one entry per line of "alphabets/<language>.txt", split the same way as the word
     * file.
     */
    public static void ReadAlphabets() {
        allalphabets=new ArrayList<>();
        String Language = SettingsActivity.currentgamesettings.Language;
        String filename = "alphabets/" + Language + ".txt";
        String all="";
        try {
            all=MainFunctions.readfromasset(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String[] lines = all.split("\r\n");

        for (int i = 0; i < lines.length; i++) {
            allalphabets.add(lines[i]);
        }
    }

    /**
     * Uses customWord only when wordIsRandom is true and its length equals boardSize. Otherwise it
     * picks a uniform random word from the bucket of length boardSize; for boardSize 5, that is a
     * random five-letter word. With no words of that length, the bucket is null and the call
     * throws.
     */
    public static String GetMainWord() {

        String mainword = "";
        boolean ischoosingfromlist = SettingsActivity.currentgamesettings.wordIsRandom;
        if (ischoosingfromlist && SettingsActivity.currentgamesettings.customWord.length() == SettingsActivity.currentgamesettings.boardSize) {
            mainword = SettingsActivity.currentgamesettings.customWord;
        } else {
            Random randomno = new Random();
            int index2 = randomno.nextInt(splitedwordlist[SettingsActivity.currentgamesettings.boardSize].size());
            mainword = splitedwordlist[SettingsActivity.currentgamesettings.boardSize].get(index2);
        }
        return mainword;
    }
}
