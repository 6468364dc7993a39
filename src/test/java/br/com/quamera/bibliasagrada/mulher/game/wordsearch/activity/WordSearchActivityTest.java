/*
 * Plays an 8×8 word search with two words by dragging across the letter board and checks the found
 * count, the strike-through of a found word, and the finished message. drag gets the start and end
 * cells of a word from find. It then sends down, move and up touch events at those cells' centres,
 * computed from the board's size and its letter grid.
 */
package br.com.quamera.bibliasagrada.mulher.game.wordsearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.custom.LetterBoard;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {
    /**
     * Row and column steps for the eight straight directions: right, down, the two forward
     * diagonals, left, up and the two backward diagonals.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};

    @Test
    public void draggingOverPlacedWordsFindsThemUntilTheEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordSearchActivity.class)
                .putExtra("ROW", 8).putExtra("COL", 8).putExtra("THEME_NAME", "Teste").putExtra("THEME_DATA_WORDS", "rute, ester");
        WordSearchActivity game = Robolectric.buildActivity(WordSearchActivity.class, intent).setup().get();
        assertEquals(game.getString(R.string.word_search_total, 2), game.mWordsCount.getText().toString());

        // "ESTE" is only a prefix of "ESTER", so dragging over it finds nothing.
        drag(game.mLetterBoard, "ESTE");
        assertEquals(game.getString(R.string.word_search_found, 0), game.mAnsweredTextCount.getText().toString());

        drag(game.mLetterBoard, "RUTE");
        assertEquals(game.getString(R.string.word_search_found, 1), game.mAnsweredTextCount.getText().toString());
        // The first word chip is RUTE, and it is struck through once found.
        TextView rute = (TextView) game.mFlowLayout.getChildAt(0);
        assertTrue((rute.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, game.mFinishedText.getVisibility());

        drag(game.mLetterBoard, "ESTER");
        assertEquals(View.VISIBLE, game.mFinishedText.getVisibility());
        // Finding the last word shows the finished text, which includes the elapsed time shown on
        // screen.
        assertEquals(game.getString(R.string.word_search_finished, game.mTextDuration.getText()), game.mFinishedText.getText().toString());
    }

    /** Drags from the first to the last letter of the word where the board holds it. */
    private static void drag(LetterBoard board, String word) {
        int[] line = find(board.getLetters(), word);
        assertNotNull(word, line);
        // Cell size is the board size divided by the grid; for example, a 400 px wide board with 8
        // columns gives 50 px cells, so column 2's centre is at (2 + .5) × 50 = 125.
        float cellW = (float) board.getWidth() / board.getLetters()[0].length, cellH = (float) board.getHeight() / board.getLetters().length;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The down event lands on the word's first cell; the move and up events both land on
            // its last cell.
            int r = i == 0 ? line[0] : line[2], c = i == 0 ? line[1] : line[3];
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], (c + .5f) * cellW, (r + .5f) * cellH, 0));
        }
    }

    /**
     * Tries every cell as a start and every direction, counting matching letters; it returns
     * {startRow, startCol, endRow, endCol} for the first full match, or null, which drag reports
     * with the word as the message.
     */
    private static int[] find(char[][] letters, String word) {
        for (int r = 0; r < letters.length; r++) {
            for (int c = 0; c < letters[r].length; c++) {
                for (int[] d : DIRECTIONS) {
                    int i = 0;
                    while (i < word.length() && inside(letters, r + i * d[0], c + i * d[1]) && letters[r + i * d[0]][c + i * d[1]] == word.charAt(i)) i++;
                    if (i == word.length()) return new int[] {r, c, r + (i - 1) * d[0], c + (i - 1) * d[1]};
                }
            }
        }
        return null;
    }

    private static boolean inside(char[][] letters, int r, int c) {
        return r >= 0 && c >= 0 && r < letters.length && c < letters[r].length;
    }
}
