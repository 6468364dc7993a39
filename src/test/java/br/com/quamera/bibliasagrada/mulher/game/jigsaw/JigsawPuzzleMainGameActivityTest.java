/*
 * Solves the jigsaw board by tapping pieces and checks the moves status. Each board cell's tag is
 * the index of the piece it shows, so the board is whole when every tag equals its position. The
 * loop works like a selection sort: for each cell it finds the later cell holding the piece that
 * belongs there and taps both to swap them, counting the swaps.
 */
package br.com.quamera.bibliasagrada.mulher.game.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import br.com.quamera.bibliasagrada.mulher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawPuzzleMainGameActivityTest {

    @Test
    public void tapsSwapPiecesUntilThePictureIsWhole() {
        JigsawPuzzleMainGameActivity jigsaw = Robolectric.buildActivity(JigsawPuzzleMainGameActivity.class).setup().get();
        ViewGroup board = (ViewGroup) jigsaw.findViewById(R.id.jigsaw_board);
        TextView status = (TextView) jigsaw.findViewById(R.id.jigsaw_status);
        assertEquals(jigsaw.getString(R.string.jigsaw_moves, 0), status.getText().toString());

        int moves = 0;
        for (int cell = 0; cell < board.getChildCount(); cell++) {
            // Runs while the cell holds the wrong piece; other walks forward and stops after the
            // swap makes the cell's tag equal to cell.
            for (int other = cell + 1; (int) board.getChildAt(cell).getTag() != cell; other++) {
                if ((int) board.getChildAt(other).getTag() != cell) continue;
                Object before = board.getChildAt(other).getTag();
                board.getChildAt(cell).performClick();
                board.getChildAt(other).performClick();
                // The second tap must really swap, changing what the other cell shows.
                assertNotEquals(before, board.getChildAt(other).getTag());
                moves++;
            }
        }
        // The solved message must report exactly the number of swaps made; for example, three
        // swaps give the solved string with 3.
        assertEquals(jigsaw.getString(R.string.jigsaw_solved, moves), status.getText().toString());
    }
}
