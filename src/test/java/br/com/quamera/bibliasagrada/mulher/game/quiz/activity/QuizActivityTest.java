/*
 * Plays and reviews the quiz with question files stored in preferences under the file name the
 * intent passes, which the quiz reads instead of the bundled one. The first test answers one
 * question right and one wrong. It checks the alert titles, the score, that a choice is locked
 * once judged, the results screen, and the review mode that replays the colours. The second test
 * feeds 11 valid questions followed by one missing keys and checks that 10 requested questions
 * still reach the results. click idles the main looper after each tap so posted UI work has run
 * before anything is read.
 */
package br.com.quamera.bibliasagrada.mulher.game.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.game.quiz.QuizGame;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    // a stored copy of the quiz file, which the quiz prefers to the bundled one; "a" is right in both
    private static final String QUIZ = "[{\"q\":\"Q1\",\"alt\":[\"x\",\"y\",\"z\"],\"a\":\"a\",\"c\":\"C1\",\"i-url\":\"\",\"a-url\":\"\"},"
            + "{\"q\":\"Q2\",\"alt\":[\"x\",\"y\"],\"a\":\"a\",\"c\":\"\",\"i-url\":\"\",\"a-url\":\"\"}]";

    @Test
    public void scoresRightAndWrongAndReviewReplaysTheChoices() {
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("test-quiz.json", QUIZ);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("fileName", "test-quiz.json");
        // The controller is kept so the activity can be paused and resumed mid-question.
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, start).setup();
        QuizActivity quiz = controller.get();

        // no choice: refused with its alert
        click(quiz, R.id.next);
        assertEquals(quiz.getString(R.string.choose_the_answer), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The first question is captured by its text rather than assumed, and the pause/resume
        // must not replace it.
        String first = text(quiz, R.id.question);
        click(quiz, R.id.alt1);
        controller.pause().resume();
        assertEquals(first, text(quiz, R.id.question));
        // The first next after choosing only judges the answer and shows the verdict; the second
        // one moves on to the next question.
        click(quiz, R.id.next);
        assertEquals(quiz.getString(R.string.right_answer), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(quiz.getString(R.string.points) + " 1", text(quiz, R.id.score));
        click(quiz, R.id.next);

        click(quiz, R.id.alt2);
        click(quiz, R.id.next);
        assertEquals(quiz.getString(R.string.wrong_answer), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Tapping another alternative after a wrong verdict changes nothing: alt2 keeps the wrong
        // colour and the score stays at 1.
        click(quiz, R.id.alt1);
        assertEquals(color(R.color.theme17), background(quiz, R.id.alt2));
        assertEquals(quiz.getString(R.string.points) + " 1", text(quiz, R.id.score));
        click(quiz, R.id.next);

        // The last next after a verdict ends the quiz and starts the results screen.
        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        QuizResultsActivity end = Robolectric.buildActivity(QuizResultsActivity.class, results).setup().get();
        // The results show 1 right out of 2.
        assertEquals(end.getString(R.string.quiz_score, 1, 2), text(end, R.id.quiz_score));

        click(end, R.id.quiz_review);
        Intent reviewIntent = shadowOf(end).getNextStartedActivity();
        QuizActivity review = Robolectric.buildActivity(QuizActivity.class, reviewIntent).setup().get();
        // Question order is not fixed, so each review page decides by its text whether it shows
        // Q2, which has only two alternatives and an empty comment.
        for (int i = 0; i < 2; i++) {
            boolean two = text(review, R.id.question).equals("Q2");
            assertEquals(two ? View.GONE : View.VISIBLE, review.findViewById(R.id.alt3).getVisibility());
            // alt1, the right answer, is marked with the right colour on every page; the wrong
            // colour on alt2 is checked only on the second page, where alt2 was chosen.
            assertEquals(color(R.color.theme46), background(review, R.id.alt1));
            if (i == 1) assertEquals(color(R.color.theme17), background(review, R.id.alt2));
            assertEquals(two ? View.GONE : View.VISIBLE, review.findViewById(R.id.comments).getVisibility());
            click(review, R.id.next);
        }
        // Moving past the last reviewed question returns to the results screen.
        assertEquals(QuizResultsActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        // back on the first question, only its own alternatives show (whichever question was first)
        click(review, R.id.previous);
        assertEquals(text(review, R.id.question).equals("Q2") ? View.GONE : View.VISIBLE, review.findViewById(R.id.alt3).getVisibility());
    }

    @Test
    public void aQuestionWithAKeyMissingEndsTheReadingAndTheCountStillHolds() {
        StringBuilder json = new StringBuilder("[");
        // Eleven complete questions, each with one alternative, which is more than the 10
        // requested.
        for (int i = 0; i < 11; i++) json.append("{\"q\":\"Q\",\"alt\":[\"x\"],\"a\":\"a\",\"c\":\"\",\"i-url\":\"\",\"a-url\":\"\"},");
        // A twelfth entry has only "q", so reading it fails partway through the file.
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("broken-quiz.json", json.append("{\"q\":\"Q\"}]").toString());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("fileName", "broken-quiz.json").putExtra("number_questions", 10);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, start).setup().get();
        // Each round is choose, next to judge, next to advance; ten rounds play every requested
        // question.
        for (int i = 0; i < 10; i++) {
            click(quiz, R.id.alt1);
            click(quiz, R.id.next);
            click(quiz, R.id.next);
        }
        // The quiz passed to the results still holds 10 questions, so the malformed entry does not
        // cut the count.
        assertEquals(10, ((QuizGame) shadowOf(quiz).getNextStartedActivity().getSerializableExtra("quiz")).getQuestions().size());
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(android.app.Activity activity, int id) {
        // Alternatives are read as plain ColorDrawable backgrounds; any other drawable would fail
        // the cast.
        return ((ColorDrawable) ((Button) activity.findViewById(id)).getBackground()).getColor();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }
}
