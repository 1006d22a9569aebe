/*
 * Helpers for reading a bundled asset file into a String and for picking a random integer in a
 * range.
 */
package com.developer.lucky.modernbalda;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainFunctions {

    public static String readfromasset(String filename) throws IOException {
        AssetManager am=BaldaApp.getContext().getAssets();
        InputStream is = am.open(filename);
        String _return = convertStreamToString(is);
        //Make sure you close all streams.
        is.close();
        return _return;
    }

    /**
     * Uses the platform default charset, so the asset files' encoding must match it.
     */
    static String convertStreamToString(java.io.InputStream is) throws IOException {
        // Reads the stream byte by byte until -1 and decodes it with the default charset.
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        int c=is.read();
        while (c  != -1)
        {
            buf.write(c);
            c=is.read();
        }
        return buf.toString();
    }

    /**
     * Returns a value in the inclusive range [min, max]: for min 2 and max 5, nextInt(4) gives
     * 0..3, plus 2 gives 2..5. If max < min, nextInt throws, the exception is swallowed and the
     * result is 1.
     */
    public static int randInt(int min, int max) {
        int randomNum=1;
        try {
            Random rand = new Random();
            randomNum = rand.nextInt((max - min) + 1) + min;
        } catch (Exception e) {
        }
        return randomNum;
    }
}
