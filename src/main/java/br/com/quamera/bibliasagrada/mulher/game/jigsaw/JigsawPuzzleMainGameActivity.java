/*
 * Cuts a bundled picture into a SIZE by SIZE grid of bitmaps and keeps in order which piece each
 * cell shows, shuffling it until it is not solved. Taps go through tap, which either selects a
 * cell or swaps it with the one selected. After each change show redraws every cell, the selection
 * highlight and the move count from order, selected and moves.
 */
package br.com.quamera.bibliasagrada.mulher.game.jigsaw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import br.com.lanlelin.utils.ScreenUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;

/**
 * The jigsaw: a picture cut into SIZE x SIZE pieces and shuffled. A tap picks a piece, a tap on
 * another swaps the two (a move); the puzzle is done when every piece is back in its place.
 */
public class JigsawPuzzleMainGameActivity extends BaseActivity {

    private static final int SIZE = 3;
    private final Bitmap[] pieces = new Bitmap[SIZE * SIZE];
    /** The piece each cell shows. */
    private final int[] order = new int[SIZE * SIZE];
    private final ImageView[] cells = new ImageView[SIZE * SIZE];
    /**
     * The cell picked by the first tap, or -1 while none is.
     */
    private int selected = -1;
    private int moves = 0;
    private TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jigsaw);
        status = findViewById(R.id.jigsaw_status);
        GridLayout board = findViewById(R.id.jigsaw_board);
        board.setColumnCount(SIZE);

        Bitmap picture = BitmapFactory.decodeResource(getResources(), R.drawable.jigsaw_picture);
        // Integer division drops up to SIZE - 1 pixels at the right and bottom edges; e.g. a 1000
        // pixel wide picture gives 333 pixel pieces.
        int w = picture.getWidth() / SIZE, h = picture.getHeight() / SIZE;
        int cellSize = ScreenUtils.getScreenWidth(this) / SIZE - 4;
        Random random = new Random();
        for (int i = 0; i < pieces.length; i++) {
            // Piece i is cut from column i % SIZE and row i / SIZE; e.g. piece 5 comes from column
            // 2, row 1.
            pieces[i] = Bitmap.createBitmap(picture, (i % SIZE) * w, (i / SIZE) * h, w, h);
            order[i] = i;
            final int cell = i;
            cells[i] = new ImageView(this);
            cells[i].setScaleType(ImageView.ScaleType.FIT_XY);
            cells[i].setPadding(2, 2, 2, 2);
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tap(cell);
                }
            });
            board.addView(cells[i], new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize)));
        }
        // A Fisher–Yates shuffle, run again whenever it leaves the solved order (1 chance in 9! =
        // 362880), so the game does not start finished.
        while (solved()) {
            for (int i = order.length - 1; i > 0; i--) {
                swap(i, random.nextInt(i + 1));
            }
        }
        show();
    }

    private void tap(int cell) {
        // Once the puzzle is solved, taps change nothing.
        if (solved()) return;
        if (selected < 0) {
            selected = cell;
        } else {
            swap(selected, cell);
            // Tapping the selected cell again swaps it with itself and only clears the selection,
            // so it costs no move.
            if (selected != cell) moves++;
            selected = -1;
        }
        show();
    }

    private void swap(int a, int b) {
        int piece = order[a];
        order[a] = order[b];
        order[b] = piece;
    }

    private boolean solved() {
        for (int i = 0; i < order.length; i++) {
            if (order[i] != i) return false;
        }
        return true;
    }

    private void show() {
        for (int i = 0; i < cells.length; i++) {
            cells[i].setImageBitmap(pieces[order[i]]);
            cells[i].setTag(order[i]);
            cells[i].setBackgroundColor(i == selected ? Color.YELLOW : Color.WHITE);
        }
        // Both strings are formatted with moves, so the solved message can show the final count.
        status.setText(getString(solved() ? R.string.jigsaw_solved : R.string.jigsaw_moves, moves));
    }
}
