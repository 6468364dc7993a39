/*
 * Runs a multiple-choice quiz screen that can either play a new game or replay a finished one for
 * review. In a new game, onResume builds the question list once from JSON (a stored preference
 * overrides the repository copy, with an asset file as fallback), shuffles it and trims it, and
 * wraps it in a QuizGame. showQuestion then draws one question at a time, using questionIndex, the
 * selection flags and the score shared by all its click listeners. In a new game each question
 * takes two taps of the next button: the first reveals right and wrong and updates the score, and
 * the second moves on. When the intent carries a QuizGame, the stored choices are shown instead,
 * with previous and comment buttons, and the last question opens the results screen with the game
 * attached.
 */
package br.com.quamera.bibliasagrada.mulher.game.quiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.game.quiz.QuizGame;
import br.com.quamera.bibliasagrada.mulher.game.quiz.QuizQuestion;
import br.com.quamera.bibliasagrada.mulher.repository.GameRepository;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;
import br.com.quamera.bibliasagrada.mulher.util.AssetFileReader;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {

	private boolean locked = false;
	private int maxMistakes = 3;
	
	private Button nextButton;
	private Button selectedButton;
	private Button previousButton;
	private Button commentButton;
	private Timer timer;
	private String fileName;
	/**
	 * Position in the current question list, moved by the next and previous buttons; showQuestion
	 * reads it directly, so it must stay below the list size.
	 */
	private int questionIndex = 0;
	/**
	 * Count of correct answers in a new game, written to the QuizGame only when the last question
	 * is passed.
	 */
	private int score = 0;
	/**
	 * True once an alternative is tapped in NORMAL mode, or always in review mode; onResume
	 * redraws the question only while this is false.
	 */
	private boolean hasSelection = false;
	/**
	 * Set by the first next tap on a question; after that, taps on alternatives stop changing the
	 * choice and the next tap advances.
	 */
	private boolean answerRevealed = false;
	/**
	 * Both indexes are reset to -1 by showQuestion; -1 in selectedIndex is what makes the next
	 * button ask the user to choose first.
	 */
	private int correctIndex = 0;
	private int selectedIndex = 0;
	private QuizGame quizGame;
	/**
	 * Starts as NORMAL and becomes REVIEW_GAME_QUESTIONS in onCreate when the intent carries a
	 * quiz.
	 */
	private QuizMode mode = QuizMode.NORMAL;
	private TextView scoreView;
	/**
	 * How many questions a new game uses when at least ten were parsed; the intent can override
	 * the default of 10.
	 */
	private int questionCount = 10;

	public enum QuizMode {

		CHALLENGE,
		NORMAL,
		REVIEW_GAME_QUESTIONS
	}

	/**
	 * Builds the tap handler for one alternative button; it acts only in NORMAL mode, so in review
	 * mode tapping an alternative does nothing. The index comes from the button's tag, which the
	 * drawing loop sets to the alternative's position.
	 */
	private OnClickListener createAnswerListener(final QuizQuestion question, final Button alt1, final Button alt2,
			final Button alt3, final Button alt4, final Button alt5, final Button alt6) {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mode == QuizMode.NORMAL)
				{
					Button selectedButton = (Button)view;
					// Turns the previous choice back to white so only one button is grey; once the
					// answer is revealed the colours from the reveal are left alone.
					if(!answerRevealed && QuizActivity.this.selectedButton != null && QuizActivity.this.selectedButton != selectedButton)
					{
						QuizActivity.this.selectedButton.setBackgroundColor(Color.WHITE);
					}
					// The field is updated even after the reveal, but the block below is skipped
					// then, so the stored index and colours stay as they were.
					QuizActivity.this.selectedButton = (Button)view;
					// Once the answer is revealed, a tap no longer changes the recorded choice or its colour.
					if (!answerRevealed) {
						int idx = (Integer)view.getTag();
						selectedIndex = idx;
						hasSelection = true;
						view.setBackgroundColor(Color.GRAY);
						question.setSelectedAnswer(idx);
					}
				}
			}
		};
	}
	
	// Shows the current question and wires up its buttons
	private void showQuestion(final List<QuizQuestion> questions) {
		// An empty or null list draws nothing, which keeps questions.get from failing when no
		// question was parsed.
		if (questions == null || questions.isEmpty()) return;
		// Clears the per-question state before the new question's answer is read, so nothing
		// carries over from the previous question.
		hasSelection = false;
		answerRevealed = false;
		correctIndex = -1;
		selectedIndex = -1;
		
		TextView textQuestion = findViewById(R.id.question);
		final QuizQuestion question = questions.get(questionIndex);
		correctIndex = question.getAnswer();
		
		final ImageView imageView = findViewById(R.id.quizImage);
		imageView.setVisibility(View.GONE);
		
		// The image is hidden by default and shown only when the question has a non-empty URL and
		// the device is online.
		if (question.getImageUrl() != null && !question.getImageUrl().isEmpty()) {
			if (NetworkUtils.isConnected(this)) {
				imageView.setVisibility(View.VISIBLE);
				
				try {
					// Any exception raised while starting the Glide request is swallowed, leaving
					// the question to show without its image.
					com.bumptech.glide.Glide.with(this)
					.load(question.getImageUrl())
					.listener(new RequestListener<android.graphics.drawable.Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model,
								Target<Drawable> target,
								boolean isFirstResource) {
							return false;
						}
						
						// Returning true tells Glide the listener has set the drawable itself;
						// onLoadFailed returns false, so failures keep Glide's default handling.
						@Override
						public boolean onResourceReady(Drawable drawable,
								Object model, Target<Drawable> target,
				                com.bumptech.glide.load.DataSource dataSource,
								boolean isFirstResource) {
							imageView.setImageDrawable(null);
							imageView.setBackground(null);
							imageView.setVisibility(View.VISIBLE);
							if (imageView != null) {
								imageView.setImageDrawable(drawable);
							}
							
							return true;
						}
					})
					.into(imageView);
					
				} catch (Exception ex) {
					
				}
			}
		}

		textQuestion.setText(question.getQuestion());
		List<String> answers = question.getAlternatives();

		final Button alt1 = findViewById(R.id.alt1);
		final Button alt2 = findViewById(R.id.alt2);
		final Button alt3 = findViewById(R.id.alt3);
		final Button alt4 = findViewById(R.id.alt4);
		final Button alt5 = findViewById(R.id.alt5);
		final Button alt6 = findViewById(R.id.alt6);

		// Only review mode gets the previous and comment buttons; their listeners are replaced on
		// every redraw, so each captures the current question.
		if (mode == QuizMode.REVIEW_GAME_QUESTIONS)
		{
			previousButton = findViewById(R.id.previous);

			// The previous button is made visible only past the first question, and hidden on it.
			if (mode == QuizMode.REVIEW_GAME_QUESTIONS && questionIndex > 0)
			{
				previousButton.setVisibility(View.VISIBLE);
			}
			else
			{
				previousButton.setVisibility(View.GONE);
			}

			previousButton.setText(R.string.previous);

			ButtonTinter.tint(previousButton, getThemeColor());

			// Stepping back redraws the earlier question and its number; on the first question the
			// tap does nothing.
			previousButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (questionIndex > 0) {
						questionIndex--;
						showQuestion(questions);
						updateQuestionNumber();
					}
				}
			});
		}

		if (mode == QuizMode.REVIEW_GAME_QUESTIONS)
		{
			commentButton = findViewById(R.id.comments);
			commentButton.setText(R.string.comment);

			// The comment button is shown only when the question has a non-empty comment.
			if (commentButton != null && question.getComment() != null && !question.getComment().isEmpty()) {
				commentButton.setVisibility(View.VISIBLE);
			} else {
				commentButton.setVisibility(View.GONE);
			}

			ButtonTinter.tint(commentButton, getThemeColor());

			commentButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (question != null && question.getComment() != null && !question.getComment().isEmpty()) {
						String commentText = question.getComment();
						// The dialog pairs the comment with the right answer, labelled by its
						// upper-case letter, for example " B " for index 1.
						AlertUtil.showDetails(QuizActivity.this, getString(R.string.comment) + ":", getString(R.string.right_answer) + ":" + answerLabel(question.getAnswer(), true), commentText);

						commentButton.setVisibility(View.VISIBLE);
						commentButton.setScroller(new Scroller(QuizActivity.this));
						commentButton.setMaxLines(10);
						commentButton.setVerticalScrollBarEnabled(true);
						commentButton.setMovementMethod(new ScrollingMovementMethod());
					}
				}
			});
		}

		
		// hasSelection was reset at the top of this method, so in the non-review modes the label
		// set here is always the answer text; review mode sets it to next at the end.
		ButtonTinter.tint(nextButton, getThemeColor());

		if (hasSelection)
		{
			nextButton.setText(R.string.next);
		}
		else
		{
			nextButton.setText(R.string.answer);
		}

		nextButton.setOnClickListener(new OnClickListener() {

			// Starts the given activity after a log call, and does nothing when the intent is
			// null.
			public static void startActivityLogged(Activity activity, Intent intent) {
				Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
				if (intent == null) {
					return;
				}
				activity.startActivity(intent);
			}
			
            @Override
            public void onClick(View v) {
            	// In review mode every tap advances, except on the last question, where the tap
            	// opens the results screen instead.
            	if (mode == QuizMode.REVIEW_GAME_QUESTIONS)
        		{
            		if (questionIndex == questions.size() - 1)
            		{
						Intent intent = new Intent(getApplicationContext(), QuizResultsActivity.class);
						intent.putExtra("quiz", quizGame);
						startActivityLogged(QuizActivity.this, intent);

						overridePendingTransition(R.anim.left_in,R.anim.left_out);
            			return;
            		}
        		}
            	else
            	{
					// On the last question of a new game the results open only after the answer
					// has been revealed; with ten questions, index 9 needs one tap to reveal and a
					// second tap to finish.
					if (questionIndex == questions.size() - 1 && answerRevealed)
					{
						// Only NORMAL mode copies the file name and score into the game before it
						// is passed to the results screen.
						if(mode == QuizMode.NORMAL)
						{
							quizGame.setFileName(fileName);
							quizGame.setScore(score);
						}
						Intent intent = new Intent(getApplicationContext(), QuizResultsActivity.class);
						intent.putExtra("quiz", quizGame);
						startActivityLogged(QuizActivity.this, intent);

						overridePendingTransition(R.anim.left_in,R.anim.left_out);
						return ;
					}


					if (!answerRevealed)
					{
						if(selectedIndex >= 0)
						{
							// A right choice gets the theme46 background and one point; a wrong
							// choice gets theme17, and the right button also gets theme46 so the
							// answer is always shown.
							if (selectedIndex == correctIndex) {
								switch (correctIndex) {
									case 0:
										alt1.setBackgroundResource(R.color.theme46);
										break;
									case 1:
										alt2.setBackgroundResource(R.color.theme46);
										break;
									case 2:
										alt3.setBackgroundResource(R.color.theme46);
										break;
									case 3:
										alt4.setBackgroundResource(R.color.theme46);
										break;
									case 4:
										alt5.setBackgroundResource(R.color.theme46);
										break;
									case 5:
										alt6.setBackgroundResource(R.color.theme46);
										break;
								}
								score++;
								scoreView.setText(getString(R.string.points) + " " + Integer.toString(score));

								String messageText =  "\n";

								messageText += "\n";
								messageText += getString(R.string.congratulations);

								if(mode == QuizMode.NORMAL)
								{
									AlertUtil.showAlert(QuizActivity.this, getString(R.string.right_answer), messageText);
								}
							} else {

								switch (selectedIndex) {
									case 0:
										alt1.setBackgroundResource(R.color.theme17);
										break;
									case 1:
										alt2.setBackgroundResource(R.color.theme17);
										break;
									case 2:
										alt3.setBackgroundResource(R.color.theme17);
										break;
									case 3:
										alt4.setBackgroundResource(R.color.theme17);
										break;
									case 4:
										alt5.setBackgroundResource(R.color.theme17);
										break;
									case 5:
										alt6.setBackgroundResource(R.color.theme17);
										break;
								}

								switch (correctIndex) {
									case 0:
										alt1.setBackgroundResource(R.color.theme46);
										break;
									case 1:
										alt2.setBackgroundResource(R.color.theme46);
										break;
									case 2:
										alt3.setBackgroundResource(R.color.theme46);
										break;
									case 3:
										alt4.setBackgroundResource(R.color.theme46);
										break;
									case 4:
										alt5.setBackgroundResource(R.color.theme46);
										break;
									case 5:
										alt6.setBackgroundResource(R.color.theme46);
										break;
								}

								if(mode == QuizMode.NORMAL)
								{
									String messageText = "\n";

									messageText += "\n";
									messageText += getString(R.string.right_answer) + ":";
									messageText += answerLabel(question.getAnswer(), true);

									AlertUtil.showAlert(QuizActivity.this, getString(R.string.wrong_answer), messageText);
								}
							}

							// Marking the question revealed makes the next tap fall through to the
							// advance step below rather than judging the answer again.
							answerRevealed = true;
							nextButton.setText(R.string.next);
							return;
						}
						else
						{
							// With no alternative chosen, the tap only shows an alert and leaves
							// the state unchanged.
							AlertUtil.showAlert(QuizActivity.this, getString(R.string.attention), getString(R.string.choose_the_answer));
							return;
						}
					}
            	}
            	
            	// Reached when an answer has already been revealed, or in review mode before the
            	// last question.
            	questionIndex++;
            	showQuestion(questions);
            	updateQuestionNumber();
            }
        });

		// Only the first six alternatives have buttons. Buttons beyond the number of alternatives
		// are hidden.
		for (Button alt : new Button[] {alt1, alt2, alt3, alt4, alt5, alt6}) alt.setVisibility(View.GONE);
		// Each visible alternative gets its position as a tag, a white background, a lower-case
		// label such as "c) " and a new tap handler; alternatives past the sixth have no button
		// and are not drawn.
		for (int idx = 0; idx < answers.size(); idx++)	{
			switch (idx)
			{
				case 0:
					alt1.setVisibility(View.VISIBLE);
					alt1.setTag(idx);
					alt1.setBackgroundColor(Color.WHITE);
					alt1.setText(answerLabel(idx, false) + answers.get(idx));
					alt1.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
					break;
				case 1:
					alt2.setVisibility(View.VISIBLE);
					alt2.setTag(idx);
					alt2.setBackgroundColor(Color.WHITE);
					alt2.setText(answerLabel(idx, false) + answers.get(idx));
					alt2.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
					break;
				case 2:
					alt3.setVisibility(View.VISIBLE);
					alt3.setTag(idx);
					alt3.setBackgroundColor(Color.WHITE);
					alt3.setText(answerLabel(idx, false) + answers.get(idx));
					alt3.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
					break;
				case 3:
					alt4.setVisibility(View.VISIBLE);
					alt4.setTag(idx);
					alt4.setBackgroundColor(Color.WHITE);
					alt4.setText(answerLabel(idx, false) + answers.get(idx));
					alt4.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
					break;
				case 4:
					alt5.setVisibility(View.VISIBLE);
					alt5.setTag(idx);
					alt5.setBackgroundColor(Color.WHITE);
					alt5.setText(answerLabel(idx, false) + answers.get(idx));
					alt5.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
					break;
				case 5:
					alt6.setVisibility(View.VISIBLE);
					alt6.setTag(idx);
					alt6.setBackgroundColor(Color.WHITE);
					alt6.setText(answerLabel(idx, false) + answers.get(idx));
					alt6.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
					break;
			}

		}

		// Review mode repaints the stored game: the saved choice gets theme17 when it was wrong,
		// then the right answer gets theme46, so a right choice shows only theme46.
		if (mode == QuizMode.REVIEW_GAME_QUESTIONS) {

			scoreView.setText(getString(R.string.points) + " " + Integer.toString(quizGame.getScore()));

			hasSelection = true;

			// Reads from quizGame rather than the questions parameter; both are the same list when
			// the method is reached from onResume.
			QuizQuestion questionModel = quizGame.getQuestions().get(questionIndex);
			correctIndex = questionModel.getAnswer();

			selectedIndex = questionModel.getSelectedAnswer();

			if (correctIndex != selectedIndex) {

				if (selectedIndex == 0) {
					alt1.setBackgroundResource(R.color.theme17);
				} else if (selectedIndex == 1) {
					alt2.setBackgroundResource(R.color.theme17);
				} else if (selectedIndex == 2) {
					alt3.setBackgroundResource(R.color.theme17);
				} else if (selectedIndex == 3) {
					alt4.setBackgroundResource(R.color.theme17);
				} else if (selectedIndex == 4) {
					alt5.setBackgroundResource(R.color.theme17);
				} else if (selectedIndex == 5) {
					alt6.setBackgroundResource(R.color.theme17);
				}
			}

			switch (correctIndex) {
				case 0:
					alt1.setBackgroundResource(R.color.theme46);
					break;
				case 1:
					alt2.setBackgroundResource(R.color.theme46);
					break;
				case 2:
					alt3.setBackgroundResource(R.color.theme46);
					break;
				case 3:
					alt4.setBackgroundResource(R.color.theme46);
					break;
				case 4:
					alt5.setBackgroundResource(R.color.theme46);
					break;
				case 5:
					alt6.setBackgroundResource(R.color.theme46);
					break;
			}

			nextButton.setText(R.string.next);
		}
	}
	
	private void updateQuestionNumber() {
		// The "@" placeholder in the string resource is replaced by the one-based number, so index
		// 0 shows as question 1.
		String label = getString(R.string.question).replace("@", Integer.toString(questionIndex + 1));
		TextView textQuestionNumber = findViewById(R.id.question_number);
		textQuestionNumber.setText(label);
	}

	/**
	 * Maps positions 0 to 5 to a letter: " A " style when isUpperCase is true, "a) " style
	 * otherwise; any other index returns null.
	 */
	public String answerLabel(int index, boolean isUpperCase)
	{
		String alt = null;
		switch(index)
		{
			case 0:
				if(isUpperCase)
				{
					alt = " A ";
				}
				else
				{
					alt = "a) ";
				}
				break;
			case 1:
				if(isUpperCase)
				{
					alt = " B ";
				}
				else
				{
					alt = "b) ";
				}

				break;
			case 2:
				if(isUpperCase)
				{
					alt = " C ";
				}
				else
				{
					alt = "c) ";
				}

				break;
			case 3:
				if(isUpperCase)
				{
					alt = " D ";
				}
				else
				{
					alt = "d) ";
				}

				break;
			case 4:
				if(isUpperCase)
				{
					alt = " E ";
				}
				else
				{
					alt = "e) ";
				}

				break;
			case 5:
				if(isUpperCase)
				{
					alt = " F ";
				}
				else
				{
					alt = "f) ";
				}

				break;
		}

		return alt;
	}
	
	/**
	 * Turns the lower-case answer letters a to f into the digits "0" to "5"; any other letter,
	 * including upper case, gives "0".
	 */
	public String letterToNumber(String letter) {
		switch (letter) {
		case "a":
			return "0";
		case "b":
			return "1";
		case "c":
			return "2";
		case "d":
			return "3";
		case "e":
			return "4";
		case "f":
			return "5";
		}
		
		return "0";
	}
	
	/**
	 * After the default back handling, the game gallery is opened with the right-side slide
	 * animation.
	 */
	@Override
	public void onBackPressed() {
	  super.onBackPressed();

	  ActivityNavigator.open(this, GameGalleryActivity.class);
	  overridePendingTransition(R.anim.right_in,R.anim.right_out);
	}
	
	/**
	 * Reads the launch extras; nextButton is found here because every showQuestion call tints it
	 * and sets its listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		
		nextButton = findViewById(R.id.next);
		nextButton.setText(R.string.next);
		
		if ((this.getIntent().getExtras()) != null) {
			fileName = getIntent().getStringExtra("fileName");
			questionCount = getIntent().getIntExtra("number_questions", 10);
			
			// A QuizGame in the intent means a finished game is being reviewed, so onResume skips
			// loading and uses it as it is.
			quizGame = (QuizGame)this.getIntent().getSerializableExtra("quiz");
			if (quizGame != null) {
				mode = QuizMode.REVIEW_GAME_QUESTIONS;
			}
		}

		// Creates an AdsManager for this screen and starts loading through it.
		AdsManager am = new AdsManager(this);
		am.load();
	}
	
	@Override
    protected void onResume() {	
		super.onResume();
		
		LinearLayout searchTitleContainer  = findViewById(R.id.searchTitleContainer);
		
		updateQuestionNumber();
		
		TextView textTitle  = findViewById(R.id.title);
		textTitle.setText(getString(R.string.bible_quiz));
		
		// A theme colour of 0 leaves the header with its layout background.
		int colorHeader = getThemeColor();
		
		if(colorHeader != 0)
            searchTitleContainer.setBackgroundColor(colorHeader);

		// scoreView must be found before showQuestion runs, since both the reveal step and review
		// mode write to it.
		scoreView = findViewById(R.id.score);
		
		// The quizGame check means the list is built only on the first resume of a new game.
		if (mode == QuizMode.NORMAL && quizGame == null) {
			GameRepository gameRepository = new GameRepository();
			String bundledJson = gameRepository.load(this, fileName);

			// A copy stored in preferences under the file name wins over the repository copy,
			// which serves as the default.
			String jsonText = getPrefs().getString(fileName, bundledJson);

			// A null or empty result from both sources falls back to the bundled asset file.
			if(jsonText == null || jsonText.equals(""))
			{
				jsonText = AssetFileReader.readAssetText(this, fileName);
			}

			List<QuizQuestion> questions = new ArrayList<QuizQuestion>();

			try {
			JSONArray jsonArray = new JSONArray(jsonText);

			for (int idx = 0; idx < jsonArray.length(); idx++) {
				List<String> altsList = new ArrayList<String>();

				if (idx < jsonArray.length() && idx < jsonArray.length()) {
					JSONObject jsonObject = jsonArray.getJSONObject(idx);

					// getString and getJSONArray throw when a key is missing. Parsing then stops,
					// and the questions read so far are used.
					String imageUrl = jsonObject.getString("i-url");
					String audioURL = jsonObject.getString("a-url");
					JSONArray jsonArrayAlt = jsonObject.getJSONArray("alt");

					if (jsonArrayAlt != null) {
						for (int i = 0; i < jsonArrayAlt.length(); i++) {
							if (i < jsonArrayAlt.length()) {
								altsList.add(jsonArrayAlt.getString(i));
							}
						}
					}

					String questionText = jsonObject.getString("q");
					String commentText = jsonObject.getString("c");
					String answerString = jsonObject.getString("a");
					String answerNumber = letterToNumber(answerString);

					QuizQuestion question = new QuizQuestion();

					question.setImageUrl(imageUrl);
					question.setAudioUrl(audioURL);
					question.setQuestion(questionText);
					// The letter is stored as a zero-based index, for example "c" becomes 2,
					// matching the button tags and answerLabel.
					question.setAnswer(Integer.parseInt(answerNumber.trim()));
					question.setAlternatives(altsList);
					question.setComment(commentText);
					questions.add(question);
				}
            }
			} catch (JSONException e) {
			}
            
            // Randomizes the order of the parsed questions before a subset is taken from the
            // front.
            Collections.shuffle(questions);
            Collections.reverse(questions);
            Collections.shuffle(questions);
            Collections.reverse(questions);
            
            List<QuizQuestion> randomQuestionList = new ArrayList<QuizQuestion>();

			// With ten or more questions parsed, questionCount of them are taken, otherwise all;
			// for example 25 parsed with a count of 15 gives 15, while 7 parsed gives 7.
			int count = questions.size() >= 10 ? questionCount : questions.size() ;

			for (int idx = 0; idx < count; idx++) {
                   // The bound check stops questionCount from reading past the list: with 12
                   // parsed and a count of 20, only 12 are added.
                   if (idx < questions.size())
                   {
                	   randomQuestionList.add(questions.get(idx));
                   }
            }

           questions = randomQuestionList;

		scoreView.setText(getString(R.string.points) + " " + Integer.toString(score));

		// The chosen subset is shuffled again, so the order in which they are asked differs from
		// the order they were picked in.
		for (int a = 0; a < 3; a++) {
			Collections.shuffle(questions);
		}

		// The QuizGame holds the list that showQuestion and the results screen read; creating it
		// here also blocks a rebuild on later resumes.
		quizGame = new QuizGame(this, questions);
		}
		
		// onResume runs on every return to this screen. In NORMAL mode the question list is
		// built and shuffled on the first one only, and a question already chosen on is not shown
		// afresh, so questionIndex, the choice and score stay with it.
		if (!hasSelection) showQuestion(quizGame.getQuestions());
    }
}
