/*
 * Connects the word-search activity's view fields to views found by id under a root view, and
 * later clears them. The two-argument constructor looks up each view, casting where a type is
 * given, and reads the gray color from the root's context. The one-argument form uses the window's
 * decor view as the root. unbind may run only once after binding, and a second call throws.
 */
package br.com.quamera.bibliasagrada.mulher.game.wordsearch.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.custom.FlowLayout;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.custom.LetterBoard;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WordSearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private WordSearchActivity target;

  @UiThread
  public WordSearchActivity_ViewBinding(WordSearchActivity target) {
    // The decor view covers the whole window, so the content layout must already be set or these
    // ids cannot be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordSearchActivity_ViewBinding(WordSearchActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, which helps when an id is missing or has
    // the wrong view type.
    target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
    target.mLetterBoard = Utils.findRequiredViewAsType(source, R.id.letter_board, "field 'mLetterBoard'", LetterBoard.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
    // No type is given here, so the field receives a plain View with no cast.
    target.mTextSelLayout = Utils.findRequiredView(source, R.id.text_sel_layout, "field 'mTextSelLayout'");
    target.mTextSelection = Utils.findRequiredViewAsType(source, R.id.text_selection, "field 'mTextSelection'", TextView.class);
    target.mAnsweredTextCount = Utils.findRequiredViewAsType(source, R.id.answered_text_count, "field 'mAnsweredTextCount'", TextView.class);
    target.mWordsCount = Utils.findRequiredViewAsType(source, R.id.words_count, "field 'mWordsCount'", TextView.class);
    target.mFinishedText = Utils.findRequiredViewAsType(source, R.id.game_finished_text, "field 'mFinishedText'", TextView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'mLoadingText'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");

    Context context = source.getContext();
    // The color is read once, when binding happens. Being an int, it is left untouched by unbind.
    target.mGrayColor = ContextCompat.getColor(context, R.color.gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail on the check above.
    this.target = null;

    // Drops the activity's references to each bound view.
    target.mTextDuration = null;
    target.mLetterBoard = null;
    target.mFlowLayout = null;
    target.mTextSelLayout = null;
    target.mTextSelection = null;
    target.mAnsweredTextCount = null;
    target.mWordsCount = null;
    target.mFinishedText = null;
    target.mLoading = null;
    target.mLoadingText = null;
    target.mContentLayout = null;
  }
}
