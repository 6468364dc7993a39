/*
 * Shows the finished game's score against its question count and offers a review that sends the
 * same QuizGame back to the quiz screen; back leads to the game gallery.
 */
package br.com.quamera.bibliasagrada.mulher.game.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;
import br.com.quamera.bibliasagrada.mulher.game.quiz.QuizGame;

/** The end of a quiz: the score of the QuizGame extra "quiz", and its review in the quiz screen. */
public class QuizResultsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_results);
        // The game must arrive as the extra "quiz"; without it the getScore call below throws
        // NullPointerException.
        final QuizGame quizGame = (QuizGame) getIntent().getSerializableExtra("quiz");

        TextView score = findViewById(R.id.quiz_score);
        // For example, a score of 7 with 10 questions passes 7 and 10 as the two format arguments
        // of quiz_score.
        score.setText(getString(R.string.quiz_score, quizGame.getScore(), quizGame.getQuestions().size()));

        Button review = findViewById(R.id.quiz_review);
        ButtonTinter.tint(review, getThemeColor());
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuizResultsActivity.this, QuizActivity.class);
                intent.putExtra("quiz", quizGame);
                startActivity(intent);
                // finish() takes this screen off the back stack while the review opens.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the gallery is opened after it.
        super.onBackPressed();
        ActivityNavigator.open(this, GameGalleryActivity.class);
    }
}
