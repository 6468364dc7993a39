package br.com.quamera.bibliasagrada.mulher.activity;

/**
 * The Bible translation picker (its tabs come with the screens' issue).
 */
public class SelectBibleTranslationTabActivity extends BaseActivity {
}
