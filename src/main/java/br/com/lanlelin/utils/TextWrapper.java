/*
 * Splits text on whitespace and packs words greedily into lines of at most width characters. A
 * word longer than width is cut into width-sized pieces.
 */
package br.com.lanlelin.utils;

import java.util.ArrayList;
import java.util.List;

public class TextWrapper {

    /** Breaks the text into lines of at most width characters, between words where it can. */
    public static String[] wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Empty or blank text yields one empty word, and so no lines at all.
        for (String word : text.trim().split("\\s+")) {
            // A long word first flushes the current line, then emits full pieces. For example,
            // width 4 and "abcdefghij" give "abcd" and "efgh", and "ij" goes on to the next line.
            while (word.length() > width) {
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                lines.add(word.substring(0, width));
                word = word.substring(width);
            }
            // The +1 counts the joining space.
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines.toArray(new String[0]);
    }
}
