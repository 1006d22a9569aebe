/*
 * Tests the word game's word handling: each language's main word and keyboard, whether a word
 * counts as correct, and how the word finder reads letters traced on a board. The first test sets
 * shared static settings (language, custom word, board size), starts a new game from the menu and
 * then reads the board cells, the keyboard table and the word lists. Helpers from the base test
 * class start the activities and reach the cells. The other tests work straight on static game
 * state and on a WordFinder built by hand.
 */
package com.developer.lucky.modernbalda;

import static org.junit.Assert.*;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class WordListsTest extends AppTest {

    @Test
    public void eachLanguageDrawsMainWordsForEveryBoardSizeAndShowsItsAlphabet() {
        // Each entry holds a language code, its number of letters and the eight letters expected
        // on the keyboard's first row.
        String[][] languages = {{"ru", "33", "АБВГДЕЁЖ"}, {"en", "26", "ABCDEFGH"}, {"az", "32", "ABCÇDEƏF"}};
        for (String[] language : languages) {
            SettingsActivity.newgamesettings.Language = language[0];
            SettingsActivity.newgamesettings.customWord = "";
            // Covers board sizes 5, 7 and 9.
            for (int size = 5; size <= 9; size += 2) {
                SettingsActivity.newgamesettings.boardSize = size;
                menu().findViewById(R.id.img_new).performClick();
                GameActivity game = start(GameActivity.class, nextStarted());
                // The main word sits on the centre row; for size 7 that is row 3, with rows 2 and
                // 4 tagged "HELP" and row 0 untagged.
                int middle = size / 2;
                StringBuilder row = new StringBuilder();
                for (int column = 0; column < size; column++) {
                    row.append(cell(game, middle, column).getText());
                    assertEquals("HELP", look(game, middle - 1, column).getTag());
                    assertEquals("HELP", look(game, middle + 1, column).getTag());
                    assertNull(look(game, 0, column).getTag());
                }
                assertEquals(size, row.length());
                assertEquals(GameActivity.MainWord, row.toString());
                assertTrue(WordAlgoritm.allwords.contains(GameActivity.MainWord));
                // The keyboard is checked once per language, at board size 5.
                if (size == 5) {
                    assertKeyboardShows(game, Integer.parseInt(language[1]), language[2]);
                }
            }
            // every word of the list can be typed on that keyboard
            assertEquals(new HashSet<>(WordAlgoritm.allwords).size(), WordAlgoritm.allwords.size());
            // Words must fit between 2 and 9 letters, 9 being the largest board size tested.
            for (String word : WordAlgoritm.allwords) {
                assertTrue(word, word.length() >= 2 && word.length() <= 9);
                for (int i = 0; i < word.length(); i++) {
                    assertTrue(word, WordAlgoritm.allalphabets.contains(word.substring(i, i + 1)));
                }
            }
        }
    }

    static void assertKeyboardShows(GameActivity game, int letters, String firstRow) {
        TableLayout keyboard = game.findViewById(R.id.tbl_keyboard);
        // Rounds up to whole rows of eight: 33 letters give 40 / 8 = 5 rows, 26 give 33 / 8 = 4,
        // 32 give 39 / 8 = 4.
        assertEquals((letters + 7) / 8, keyboard.getChildCount());
        List<String> keys = new ArrayList<>();
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            TableRow row = (TableRow) keyboard.getChildAt(r);
            // Every row has eight boxes, so a short last row holds blank keys, which the loop
            // skips.
            assertEquals(8, row.getChildCount());
            for (int k = 0; k < 8; k++) {
                // The key letter is read from the second child of each BaldaBox.
                String key = ((TextView) ((BaldaBox) row.getChildAt(k)).getChildAt(1)).getText().toString();
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        // Keys must match the alphabet in the same order, not just as a set.
        assertEquals(WordAlgoritm.allalphabets, keys);
        // Rejects a letter shown twice on the keyboard.
        assertEquals(letters, new HashSet<>(keys).size());
        assertEquals(firstRow, String.join("", keys.subList(0, 8)));
    }

    @Test
    public void aWordIsCorrectOnlyWhenListedNotTheMainWordAndNotPlayed() {
        // The main word is set directly so that "HOUSE" itself can be rejected.
        GameActivity.MainWord = "HOUSE";
        assertTrue(WordAlgoritm.WordIsCorrect("HOG"));
        assertFalse(WordAlgoritm.WordIsCorrect("HGO"));
        assertFalse(WordAlgoritm.WordIsCorrect("HOUSE"));
        // A word played by either player is then refused.
        GameActivity.player1words.add("HOG");
        GameActivity.player2words.add("SEA");
        assertFalse(WordAlgoritm.WordIsCorrect("HOG"));
        assertFalse(WordAlgoritm.WordIsCorrect("SEA"));
    }

    @Test
    public void theFinderReadsTracedLettersForwardsAndBackwards() {
        // Only "A" and "C" are placed; the finder completes "ACE" by putting the missing letter at
        // the free cell <2,1>.
        WordFinder forward = find(new String[][] {{"", "", ""}, {"A", "C", ""}, {"", "", ""}});
        assertEquals("ACE", forward.allfindedwords.get(0).Word);
        assertTrue(forward.allfindedwords.get(0).StartingWriteLeftToRigth);
        assertEquals("<1,0><1,1><2,1>", forward.allfindedwords.get(0).Ids);

        // The traced "T" and "A" read backwards from the added letter, giving "BAT" with the
        // left-to-right flag false.
        WordFinder backward = find(new String[][] {{"", "", ""}, {"T", "A", ""}, {"", "", ""}});
        WordFinder.FindedWord bat = backward.allfindedwords.get(0);
        assertEquals("BAT", bat.Word);
        assertFalse(bat.StartingWriteLeftToRigth);
        WordFinder.Cordinate free = bat.allcordinates.get(2);
        assertEquals(2, free.x);
        assertEquals(1, free.y);
    }

    /**
     * Builds a finder over a square board, taking Size from its row count, with no used words, so
     * no found word is excluded.
     */
    static WordFinder find(String[][] board) {
        WordFinder finder = new WordFinder();
        finder.Size = board.length;
        finder.array = board;
        finder.usedwords = new String[] {};
        finder.CalculateWords();
        return finder;
    }
}
