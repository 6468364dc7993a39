package br.com.quamera.bibliasagrada.mulher.game.quiz;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One round of the quiz: its questions (each with the choice made), the file they came from and the
 * score. It travels between the quiz and its results as an intent extra, so it keeps no Context.
 */
public class QuizGame implements Serializable {
    private final ArrayList<QuizQuestion> questions;
    private String fileName;
    private int score;

    public QuizGame(Context context, List<QuizQuestion> questions) {
        this.questions = new ArrayList<>(questions);
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
