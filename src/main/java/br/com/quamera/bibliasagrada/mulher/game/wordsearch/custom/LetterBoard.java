/*
 * Draws the letters given by setLetters in equal cells, with the kept lines under them, and turns
 * touch into a straight selection. A drag is held as {startRow, startCol, endRow, endCol}; each
 * down and move updates it and sends its letters to onSelectionChanged. Lifting the finger asks
 * onSelectionEnd whether to keep that line in found, and setLetters clears the kept lines.
 */
package br.com.quamera.bibliasagrada.mulher.game.wordsearch.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of letters. A drag in a straight line (across, down or diagonal) selects the letters under
 * it; when the listener takes the selection as a word, its line stays marked.
 */
public class LetterBoard extends View {

    public interface OnSelectionListener {
        /** The letters under the drag so far. */
        void onSelectionChanged(String text);

        /** The letters selected when the finger lifts; true keeps them marked as a found word. */
        boolean onSelectionEnd(String text);
    }

    private char[][] letters = new char[0][0];
    /**
     * Lines kept after onSelectionEnd returned true, each in the drag's four-number form, drawn
     * beneath the letters.
     */
    private final List<int[]> found = new ArrayList<>();
    /**
     * The line being dragged, or null outside a gesture.
     */
    private int[] drag;
    private OnSelectionListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setLetters(char[][] letters) {
        this.letters = letters;
        found.clear();
        requestLayout();
        invalidate();
    }

    public char[][] getLetters() {
        return letters;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    private int rows() {
        return letters.length;
    }

    private int cols() {
        return letters.length == 0 ? 0 : letters[0].length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the grid's shape so cells come out square: width 1000 with 8 rows and 10
        // columns gives height 800.
        setMeasuredDimension(width, cols() == 0 ? 0 : width * rows() / cols());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cols() == 0) return;
        float cellWidth = (float) getWidth() / cols(), cellHeight = (float) getHeight() / rows();
        linePaint.setStrokeWidth(Math.min(cellWidth, cellHeight) * 0.8f);
        linePaint.setColor(Color.argb(110, 76, 175, 80));
        for (int[] line : found) {
            canvas.drawLine((line[1] + .5f) * cellWidth, (line[0] + .5f) * cellHeight, (line[3] + .5f) * cellWidth, (line[2] + .5f) * cellHeight, linePaint);
        }
        if (drag != null) {
            linePaint.setColor(Color.argb(110, 120, 120, 120));
            canvas.drawLine((drag[1] + .5f) * cellWidth, (drag[0] + .5f) * cellHeight, (drag[3] + .5f) * cellWidth, (drag[2] + .5f) * cellHeight, linePaint);
        }
        textPaint.setTextSize(cellHeight * 0.6f);
        for (int r = 0; r < rows(); r++) {
            for (int c = 0; c < cols(); c++) {
                // A baseline at three quarters of the cell roughly centres letters sized at 0.6 of
                // the cell height.
                canvas.drawText(String.valueOf(letters[r][c]), (c + .5f) * cellWidth, (r + .75f) * cellHeight, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cols() == 0) return false;
        // Touch points are clamped into the grid, so a drag past the edge stays on the edge cell.
        int row = Math.max(0, Math.min(rows() - 1, (int) (event.getY() * rows() / getHeight())));
        int col = Math.max(0, Math.min(cols() - 1, (int) (event.getX() * cols() / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = new int[] {row, col, row, col};
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == null) return false;
                // keep the line straight: a slant that is not diagonal follows its longer side
                int dr = row - drag[0], dc = col - drag[1];
                // Example: from (2,2) to (5,3), dr is 3 and dc is 1, so the line becomes vertical,
                // ending at (5,2); at (5,5) the equal steps keep the diagonal.
                if (Math.abs(dr) != Math.abs(dc)) {
                    if (Math.abs(dr) > Math.abs(dc)) dc = 0; else dr = 0;
                }
                drag[2] = drag[0] + dr;
                drag[3] = drag[1] + dc;
                break;
            case MotionEvent.ACTION_UP:
                // The drag array itself is stored, and the next down creates a new one, so a kept
                // line no longer changes.
                if (drag != null && listener != null && listener.onSelectionEnd(text(drag))) found.add(drag);
                drag = null;
                invalidate();
                return true;
            default:
                // Cancel and other actions drop the drag without asking the listener.
                drag = null;
                invalidate();
                return true;
        }
        if (listener != null) listener.onSelectionChanged(text(drag));
        invalidate();
        return true;
    }

    private String text(int[] line) {
        // The line runs across, down or diagonally, so the signs give a unit step and the longer
        // side gives the count: {4,1,1,4} reads (4,1), (3,2), (2,3), (1,4).
        int steps = Math.max(Math.abs(line[2] - line[0]), Math.abs(line[3] - line[1]));
        int dr = Integer.signum(line[2] - line[0]), dc = Integer.signum(line[3] - line[1]);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= steps; i++) {
            text.append(letters[line[0] + i * dr][line[1] + i * dc]);
        }
        return text.toString();
    }
}
