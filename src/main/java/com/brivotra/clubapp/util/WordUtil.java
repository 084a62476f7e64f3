package com.brivotra.clubapp.util;

/**
 * Text helpers for names.
 */
public class WordUtil {

    /**
     * Upper-cases the first letter of every word: "ravi kumar" gives "Ravi Kumar".
     */
    public static String capitalize(String text) {
        StringBuilder result = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            result.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return result.toString();
    }
}
