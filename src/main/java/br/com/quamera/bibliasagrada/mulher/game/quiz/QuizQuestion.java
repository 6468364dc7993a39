/*
 * Holds one quiz question as plain getters and setters; being Serializable, it travels inside a
 * serialized QuizGame, where selectedAnswer and answer are both indexes into alternatives.
 */
package br.com.quamera.bibliasagrada.mulher.game.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A quiz question: its text, image and audio URLs, alternatives, the index of the right one, a
 * comment, and the index the player chose (-1 while none).
 */
public class QuizQuestion implements Serializable {
    private String question;
    private String imageUrl;
    private String audioUrl;
    private ArrayList<String> alternatives = new ArrayList<>();
    private int answer;
    private String comment;
    private int selectedAnswer = -1;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it change this question.
     */
    public List<String> getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(List<String> alternatives) {
        // Copies the given list, so later changes to the caller's list do not reach the question;
        // a null list throws NullPointerException.
        this.alternatives = new ArrayList<>(alternatives);
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
