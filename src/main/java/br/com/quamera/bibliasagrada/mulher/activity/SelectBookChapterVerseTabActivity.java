package br.com.quamera.bibliasagrada.mulher.activity;

/**
 * The book, chapter and verse picker (its tabs come with the screens' issue). pickerMode is the
 * tab it opens on: 0 books, 1 chapters.
 */
public class SelectBookChapterVerseTabActivity extends BaseActivity {

    public static int pickerMode;
}
