/*
 * Checks the game gallery against a catalogue served by a local loopback server that serves the
 * stubs/server directory. The server's base URL goes into preferences before GameRepository loads
 * the games. The gallery is then built and polled until a button's background turns into the
 * served image's colour. The rest checks the button titles and labels, the intents the buttons
 * start (including a language switch), and the auto-advancing slider, which opens each game when
 * tapped. The helpers button and pixel find a list's button and read the top-left pixel of its
 * background bitmap.
 */
package br.com.quamera.bibliasagrada.mulher.game.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.game.coloringbook.PaintMainActivity;
import br.com.quamera.bibliasagrada.mulher.game.jigsaw.JigsawPuzzleMainGameActivity;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.activity.WordSearchActivity;
import br.com.quamera.bibliasagrada.mulher.repository.GameRepository;
import game.GameItem;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameGalleryActivityTest {

    @Test
    public void listsTheCatalogueWithServedImagesAndOpensEachGame() throws Exception {
        LoopbackServer server = LoopbackServer.start(new File("stubs/server"), 0);
        // The app reads the server address from this preference, so it has to be set before the
        // games load.
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("server_base_url", server.getBaseUrl());
        new GameRepository().loadGames(RuntimeEnvironment.getApplication());
        GameGalleryActivity gallery = Robolectric.buildActivity(GameGalleryActivity.class).setup().get();
        // the New Testament button's placeholder gives way to its image from the server
        for (int i = 0; i < 50 && pixel(button(gallery, R.id.new_testament)) != Color.rgb(30, 136, 229); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the assertions, so a failed check does not leave it
        // running.
        server.stop();
        assertEquals(Color.rgb(30, 136, 229), pixel(button(gallery, R.id.new_testament)));
        assertEquals("Caça-palavras", button(gallery, R.id.others).getText().toString());
        assertEquals("Quiz geral", button(gallery, R.id.qc).getText().toString());
        assertEquals("Novo Testamento", button(gallery, R.id.new_testament).getText().toString());
        assertEquals("Antigo Testamento", button(gallery, R.id.old_testament).getText().toString());
        for (int label : new int[] {R.id.other_label, R.id.qc_label, R.id.new_testament_label, R.id.old_testament_label}) {
            assertEquals(View.VISIBLE, gallery.findViewById(label).getVisibility());
        }

        button(gallery, R.id.old_testament).performClick();
        // The old-testament button starts a quiz with its own file and 10 questions.
        Intent quiz = shadowOf(gallery).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("quiz-antigo-testamento.json", quiz.getStringExtra("fileName"));
        assertEquals(10, quiz.getIntExtra("number_questions", 0));

        // With userlanguage set to "en" before the tap, opening the word search switches the
        // default Locale to English.
        new AppPreferences(gallery).putString("userlanguage", "en");
        button(gallery, R.id.others).performClick();
        assertEquals("en", Locale.getDefault().getLanguage());
        Intent words = shadowOf(gallery).getNextStartedActivity();
        assertEquals(WordSearchActivity.class.getName(), words.getComponent().getClassName());
        assertEquals(9, words.getIntExtra("ROW", 0));
        assertEquals(9, words.getIntExtra("COL", 0));
        assertEquals("MIRIA,HULDA,ABIGAIL,RAQUEL,LIA,REBECA", words.getStringExtra("THEME_DATA_WORDS"));

        // the slider shows each game in turn (every 3 s) and opens it on a tap
        ViewGroup pages = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.imageSlider)).getChildAt(0);
        // The expected slide titles come from the same catalogue the gallery loaded.
        List<GameItem> slides = new GameRepository().loadCatalog(gallery).getSliderItems();
        Class<?>[] games = {WordSearchActivity.class, JigsawPuzzleMainGameActivity.class, PaintMainActivity.class, QuizActivity.class};
        for (int i = 0; i < games.length; i++) {
            // The page on show is taken as the pager's last child.
            View page = pages.getChildAt(pages.getChildCount() - 1);
            assertEquals(slides.get(i).getTitle(), ((TextView) page.findViewById(R.id.tv_auto_image_slider)).getText().toString());
            page.performClick();
            assertEquals(games[i].getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            // Moving the clock forward 3 s advances the slider to the next game, so the next loop
            // round sees the next slide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    private static int pixel(TextView button) {
        // Reads only pixel (0, 0), which is enough when the served image is one solid colour.
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
    }

    private static TextView button(GameGalleryActivity gallery, int list) {
        // Each list layout's first child is a CardView whose first child is the TextView used as
        // the button.
        CardView card = (CardView) ((LinearLayout) gallery.findViewById(list)).getChildAt(0);
        return (TextView) card.getChildAt(0);
    }
}
