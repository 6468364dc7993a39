/*
 * Builds the board once in onCreate: placeWords fills mWords and the letter grid, and each placed
 * word then gets a TextView at the same index in the flow layout. LetterBoard reports drags
 * through the selection callbacks, and a finished drag matching an unfound word, read either way,
 * strikes its view out. A main-thread Runnable refreshes the elapsed time each second from mStart
 * until every word is found or the screen is destroyed.
 */
package br.com.quamera.bibliasagrada.mulher.game.wordsearch.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import br.com.lanlelin.utils.LocaleContextWrapper;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.custom.FlowLayout;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.custom.LetterBoard;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The word search: the words of THEME_DATA_WORDS (comma-separated) hidden on a ROW x COL board of
 * letters, across, down or diagonally; a drag over a word (either way) finds it. Shows the words
 * to find, how many are found, the time taken and, at the end, the finished text.
 */
public class WordSearchActivity extends BaseActivity implements LetterBoard.OnSelectionListener {

    /**
     * Row and column steps: right, down, down-right and up-right; the column step is never
     * negative, so fits checks only the right-hand column bound.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};

    // bound by WordSearchActivity_ViewBinding
    TextView mTextDuration;
    LetterBoard mLetterBoard;
    FlowLayout mFlowLayout;
    View mTextSelLayout;
    TextView mTextSelection;
    TextView mAnsweredTextCount;
    TextView mWordsCount;
    TextView mFinishedText;
    View mLoading;
    TextView mLoadingText;
    View mContentLayout;
    int mGrayColor;

    /**
     * The words actually placed, in order; index i matches child i of mFlowLayout.
     */
    private final List<String> mWords = new ArrayList<>();
    /**
     * Words already found; a set, so a repeated drag over the same word is refused.
     */
    private final Set<String> mFound = new HashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStart;
    private Unbinder mUnbinder;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTextDuration.setText(duration());
            // Reschedules itself one second later, so the clock runs until removeCallbacks stops
            // it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // opens in the language the gallery set (LocaleHelper) before starting it
        super.attachBaseContext(LocaleContextWrapper.wrap(base, Locale.getDefault()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_search);
        mUnbinder = ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("THEME_NAME"));
        mLoadingText.setText(R.string.loading);

        String data = getIntent().getStringExtra("THEME_DATA_WORDS");
        // A missing THEME_DATA_WORDS gives a board of random letters only; ROW and COL default to
        // 10 each.
        mLetterBoard.setLetters(placeWords(data == null ? new String[0] : data.split(","),
                getIntent().getIntExtra("ROW", 10), getIntent().getIntExtra("COL", 10), new Random()));
        mLetterBoard.setOnSelectionListener(this);
        // Runs after placeWords, since only then does mWords hold the words that fit.
        for (String word : mWords) {
            TextView view = new TextView(this);
            view.setText(word);
            mFlowLayout.addView(view);
        }
        mWordsCount.setText(getString(R.string.word_search_total, mWords.size()));
        mAnsweredTextCount.setText(getString(R.string.word_search_found, 0));

        mLoading.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mStart = SystemClock.elapsedRealtime();
        mHandler.post(mTick);
    }

    /** Hides each word that fits at a free place (its cells blank or holding the same letter); the rest are random letters. */
    private char[][] placeWords(String[] words, int rows, int cols, Random random) {
        char[][] board = new char[rows][cols];
        for (String text : words) {
            String word = text.trim().toUpperCase(Locale.ROOT);
            // Blank entries and repeated words are skipped, so each word is listed once.
            if (word.isEmpty() || mWords.contains(word)) continue;
            // Up to 200 random tries per word; a word that never fits, such as one longer than
            // every line, is dropped and not listed to find.
            for (int attempt = 0; attempt < 200; attempt++) {
                int[] d = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
                int row = random.nextInt(rows), col = random.nextInt(cols);
                if (fits(board, word, row, col, d)) {
                    for (int i = 0; i < word.length(); i++) {
                        board[row + i * d[0]][col + i * d[1]] = word.charAt(i);
                    }
                    mWords.add(word);
                    break;
                }
            }
        }
        for (char[] line : board) {
            for (int c = 0; c < cols; c++) {
                // Cells still holding char 0 get a random letter from A to Z.
                if (line[c] == 0) line[c] = (char) ('A' + random.nextInt(26));
            }
        }
        return board;
    }

    private static boolean fits(char[][] board, String word, int row, int col, int[] d) {
        for (int i = 0; i < word.length(); i++) {
            // Example: LUZ with step {-1, 1} from row 2, col 5 checks cells (2,5), (1,6) and
            // (0,7); one step further would leave row 0 and fail.
            int r = row + i * d[0], c = col + i * d[1];
            if (r < 0 || r >= board.length || c >= board[0].length || (board[r][c] != 0 && board[r][c] != word.charAt(i))) return false;
        }
        return true;
    }

    @Override
    public void onSelectionChanged(String text) {
        mTextSelLayout.setVisibility(View.VISIBLE);
        mTextSelection.setText(text);
    }

    @Override
    public boolean onSelectionEnd(String text) {
        mTextSelLayout.setVisibility(View.GONE);
        // Tries the text as dragged and then reversed, so a drag from the last letter to the first
        // also finds the word; ZUL reads as LUZ.
        String word = mWords.contains(text) ? text : new StringBuilder(text).reverse().toString();
        // Returns false both for text that is no placed word and for a word already found, so
        // LetterBoard keeps no line for it.
        if (!mWords.contains(word) || !mFound.add(word)) return false;

        TextView view = (TextView) mFlowLayout.getChildAt(mWords.indexOf(word));
        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTextColor(mGrayColor);
        mAnsweredTextCount.setText(getString(R.string.word_search_found, mFound.size()));
        if (mFound.size() == mWords.size()) {
            mHandler.removeCallbacks(mTick);
            mTextDuration.setText(duration());
            mFinishedText.setText(getString(R.string.word_search_finished, duration()));
            mFinishedText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private String duration() {
        // Whole seconds since mStart, split into minutes and seconds: 125 seconds gives "02:05".
        long seconds = (SystemClock.elapsedRealtime() - mStart) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so it no longer updates the views after they are unbound.
        mHandler.removeCallbacks(mTick);
        mUnbinder.unbind();
        super.onDestroy();
    }
}
