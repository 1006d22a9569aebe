/*
 * Searches a square letter grid for dictionary words that can be made by putting one new letter
 * into an empty cell. CalculateWords starts a depth-first walk from every filled cell.
 * GetNextLetters prunes letter sequences that no dictionary word contains, then tries the four
 * neighbours. Each neighbour helper either extends the path or, on reaching an empty cell, hands
 * the letters and the path to LogWord. LogWord matches dictionary words one letter longer, read
 * forwards or backwards, skipping words already found or listed in usedwords, and records each hit
 * in allfindedwords with its parsed cell path.
 */
package com.developer.lucky.modernbalda;

import android.util.Log;

import java.util.ArrayList;

public class WordFinder {
    /**
     * Grid side length; it bounds the start loops and every neighbour check, so it must match the
     * dimensions of array.
     */
    public int Size = 5;
    /**
     * Paths stop growing at this many letters and are then not logged, so found words have at most
     * this many letters.
     */
    public int MaxWordSize = 9;
    /**
     * Shortest typed sequence LogWord will consider; it also gates the dictionary-substring
     * pruning in GetNextLetters.
     */
    public int MinWordSize = 2;
    /**
     * Set by LogWord on any hit; together with findonlyone it makes every later GetNextLetters
     * call return at once.
     */
    private boolean anywordfounded = false;
    public boolean findonlyone = false;

    //слова которые использовали
    public String[] usedwords = new String[]{"байт","баскак"};
    /**
     * Every match in the order found; BestWordIndex points into it at the longest Word.
     */
    public ArrayList<FindedWord> allfindedwords= new ArrayList<>();
    public int BestWordIndex = 0;

    //Буквы в слове, нулевой элемент массива левый нижний угол.
    //нумерация идет слева направо, снизу вверх
    public String[][] array = new String[][]{
            {"д","а","б","",""},
            {"а","м","у","р",""},
            {"б","а","л","д","а"},
            {"и","н","а","е","н"},
            {"т","у","р","и",""}};

    // индекс - это длина набранного слова
    // т.е. если какой либо элемент равен true, то слово для такой длины уже найдено
    // и искать еще не нужно.
    private boolean[] finded = new  boolean [50];

    // слова уже помеченные как найденные
    public ArrayList<String> findedwords = new ArrayList<>();

    // разбирает строку идентификаторов ячеек в список координат
    private ArrayList<Cordinate> GetCordinates(String ids)
    {
        //  <0,2><0,3><1,3><2,3><2,4><3,4><2,2><1,2>
        ArrayList<Cordinate> cordinates = new ArrayList<>();
        // Splitting "<0,2><0,3>" on "><" gives "<0,2" and "0,3>"; the stray brackets left on the
        // first and last pieces are stripped below, yielding (0,2) and (0,3).
        String[] idarray = ids.split("><");
        for (String s : idarray) {
            String[] idler = s.replace("<", "").replace(">", "").split(",");
            Cordinate newcoordinate = new Cordinate();
            // The first number is the row index i from the path ids, so x holds the row and y the
            // column.
            newcoordinate.x = Integer.parseInt(idler[0]);
            newcoordinate.y = Integer.parseInt(idler[1]);
            cordinates.add(newcoordinate);
        }
        return cordinates;
    }
    public class Cordinate{
        public int x, y;
    }
    public class FindedWord{
        public  String Word = "";
        public String Ids = "";
        /**
         * True when the dictionary word starts with the typed letters; false when it matches them
         * reversed, with the new letter in front.
         */
        public boolean StartingWriteLeftToRigth = false;
        /**
         * Cells of Ids in path order; the last one is the empty cell where the new letter goes.
         */
        public ArrayList<Cordinate> allcordinates;
    }

    public void CalculateWords(){
        //проходимся по каждой ячейки
        for (int i = 0; i < Size  ; i++)
        {
            for (int x = 0; x < Size  ; x++)
            {
                // проверка, чтоб заполнены были
                String word = array[i][x];
                // Empty cells only serve as targets for the new letter, so no walk starts from
                // them.
                if (!word.equals("") )
                {
                    // строковый идентификатор ячейки, например <0,0>
                    String ids = "<"+i+","+ x+">";

                    GetNextLetters(i, x, word, ids);
                }
            }
        }
    }
    private void GetNextLetters(int i,int x,String word, String ids)
    {
        // Once something is found with findonlyone set, every pending branch unwinds without
        // further work.
        if (anywordfounded && findonlyone) return;

        boolean finded = false;

        // Continue only if some dictionary word contains the typed letters as a substring; with
        // MinWordSize 2 this check applies from the very first letter.
        if (word.length() + 1 >= MinWordSize)
            for(int z = 0; z < WordAlgoritm.allwords.size();z++)
            {
                if (WordAlgoritm.allwords.get(z).contains(word))
                    finded = true;
            }
        else
            finded = true;


        if (!finded) return;
        // A path of MaxWordSize letters returns before its neighbours are checked, so at most
        // MaxWordSize - 1 typed letters ever reach LogWord.
        if (word.length() >= MaxWordSize) return;

        // Neighbours are tried up, right, left, down; with findonlyone this order decides which
        // word is found first.
        GoToUp(i, x, word, ids);
        if (word.length() >= MaxWordSize) return;
        GoToRigth(i, x, word, ids);
        if (word.length() >= MaxWordSize) return;

        GoToLeft(i, x, word, ids);
        if (word.length() >= MaxWordSize) return;

        GoToDown(i, x, word, ids);
        if (word.length() >= MaxWordSize) return;
    }
    private void GoToRigth(int i,int x,String word, String ids){
        // Each neighbour helper does the same thing: a bounds check, a skip for cells already on
        // the path, a log at an empty cell, and otherwise recursion with that cell's letter
        // appended.
        if (x < Size - 1)
        {
            String rigthid = "<"+i+","+ (x + 1)+">";
            // Ids are wrapped in angle brackets, so contains matches a whole cell id such as <1,2>
            // and never part of a neighbouring one.
            if (!ids.contains(rigthid))
            {
                String rigthletter = array[i ][x + 1];
                if (rigthletter.equals(""))
                {
                    // The empty cell's id is appended, so the recorded path ends where the new
                    // letter is placed.
                    LogWord(word, ids+rigthid);
                }
                else
                {
                    GetNextLetters(i, x + 1, word + rigthletter, ids+rigthid);
                }
            }
        }
    }
    private void GoToLeft(int i,int x,String word, String ids)
    {
        if (x > 0)
        {
            String leftid = "<"+i+","+ (x - 1)+">";
            if (!ids.contains(leftid))
            {
                String leftletter = array[i ][x - 1];
                if (leftletter.equals(""))
                {
                    LogWord(word, ids+leftid);
                }
                else
                {
                    GetNextLetters(i, x - 1, word + leftletter, ids+leftid);
                }
            }
        }
    }
    private void GoToDown(int i,int x,String word, String ids)
    {
        // Down means row i - 1, since row 0 is the bottom row of the grid.
        if (i > 0)
        {
            String bottomid = "<"+(i - 1)+","+ x +">";
            if (!ids.contains(bottomid))
            {
                String bottomletter = array[i - 1][x];
                if (bottomletter.equals(""))
                {
                    LogWord(word, ids+bottomid);
                }
                else
                {
                    GetNextLetters(i - 1, x, word + bottomletter, ids+bottomid);
                }
            }
        }
    }
    private void GoToUp(int i,int x,String word, String ids)
    {
        if (i < Size - 1)
        {
            String upperid = "<"+(i + 1)+","+ x +">";
            if (!ids.contains(upperid))
            {
                String upperletter = array[i + 1][x];
                if (upperletter.equals(""))
                {
                    LogWord(word, ids+upperid);
                }
                else
                {
                    GetNextLetters(i + 1, x, word + upperletter, ids+upperid);
                }
            }
        }
    }
    public String Reverse(String s)
    {
        return (new StringBuilder(s)).reverse().toString();
    }
    /**
     * Linear scan of usedwords; true means the word was already played and must not be offered
     * again.
     */
    private boolean UsedWord(String word)
    {
        for (int i = 0; i < usedwords.length; i++)
        {
            if(word.equals(usedwords[i]))
                return true;
        }

        return false;
    }

    public  void LogWord(String word, String ids)
    {
        // Typed letters shorter than MinWordSize are ignored.
        if (word.length() >= MinWordSize)
        {
            Log.d("LOOKINGFORWORD",word);
            if (!(findedwords.contains(word)))
            {
                // Only the first match for each typed length is kept; once finded[n] is set, later
                // paths of n letters are not matched at all.
                if (!finded[word.length()])
                {
                    // Candidates are exactly one letter longer; for example, typed "балд" (4
                    // letters) would match a 5-letter entry "балда" if allwords held it.
                    int lenght = word.length() + 1;
                    for (int i = 0; i < WordAlgoritm.allwords.size(); i++)
                    {
                        // ищем слова на одну букву длиннее набранного
                        if (WordAlgoritm.allwords.get(i).length() == lenght)
                        {
                            // набранные буквы - начало слова, новая буква ставится в конец
                            if (WordAlgoritm.allwords.get(i).startsWith(word))
                            {
                                if (!(findedwords.contains(WordAlgoritm.allwords.get(i))))
                                {
                                    if (!(UsedWord(WordAlgoritm.allwords.get(i))))
                                    {
                                        Log.d("WORD", WordAlgoritm.allwords.get(i));
                                        findedwords.add(WordAlgoritm.allwords.get(i));
                                        FindedWord wrd = new FindedWord();
                                        wrd.Word = WordAlgoritm.allwords.get(i);
                                        wrd.Ids = ids;
                                        wrd.StartingWriteLeftToRigth = true;
                                        wrd.allcordinates = GetCordinates(ids);

                                        allfindedwords.add(wrd);

                                        // The best changes only for a strictly longer word, so the
                                        // first of several equal-length words stays best; with a
                                        // single entry the word is compared with itself and the
                                        // index stays 0.
                                        if(allfindedwords.get(BestWordIndex).Word.length() < wrd.Word.length()){
                                            BestWordIndex = allfindedwords.size() - 1;
                                        }

                                        // Marks this typed length as done and stops the scan of
                                        // allwords.
                                        finded[word.length()] = true;
                                        anywordfounded = true;
                                        // The first unused candidate ends the search for this path;
                                        // a used one lets the next candidate be tried.
                                        return;
                                    }
                                }
                            }
                            else
                            {
                                // буквы набраны в обратном порядке, например слово БЛИЗ из набранного ЗИЛ,
                                // новая буква ставится перед ними
                                if (WordAlgoritm.allwords.get(i).substring(1).equals(Reverse(word)))
                                {
                                    // Reached when the entry, minus its first letter, equals the
                                    // typed letters read backwards.
                                    if (!(findedwords.contains(WordAlgoritm.allwords.get(i))))
                                    {
                                        if (!(UsedWord(WordAlgoritm.allwords.get(i))))
                                        {
                                            findedwords.add(WordAlgoritm.allwords.get(i));

                                            FindedWord wrd = new FindedWord();
                                            wrd.Word = WordAlgoritm.allwords.get(i);
                                            wrd.Ids = ids;
                                            // The path is read backwards, and the new letter at
                                            // its end becomes the word's first letter.
                                            wrd.StartingWriteLeftToRigth = false;
                                            wrd.allcordinates = GetCordinates(ids);
                                            allfindedwords.add(wrd);
                                            if(allfindedwords.get(BestWordIndex).Word.length() < wrd.Word.length()){
                                                BestWordIndex = allfindedwords.size() - 1;
                                            }
                                            finded[word.length()] = true;
                                            anywordfounded = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
