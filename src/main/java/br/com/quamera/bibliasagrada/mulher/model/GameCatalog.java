/*
 * Holds the five game lists of the gallery, fixed at construction and read through one getter
 * each.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import java.util.List;

import game.GameItem;

/** The games of the gallery, list by list: the slider, other games, quizzes, New and Old Testament. */
public class GameCatalog {
    private final List<GameItem> sliderItems;
    private final List<GameItem> otherItems;
    private final List<GameItem> quizItems;
    private final List<GameItem> newTestamentItems;
    private final List<GameItem> oldTestamentItems;

    /**
     * Keeps the lists passed in rather than copies, so later changes to them show through the
     * getters; null lists are stored as given.
     */
    public GameCatalog(List<GameItem> sliderItems, List<GameItem> otherItems, List<GameItem> quizItems,
                       List<GameItem> newTestamentItems, List<GameItem> oldTestamentItems) {
        this.sliderItems = sliderItems;
        this.otherItems = otherItems;
        this.quizItems = quizItems;
        this.newTestamentItems = newTestamentItems;
        this.oldTestamentItems = oldTestamentItems;
    }

    public List<GameItem> getSliderItems() {
        return sliderItems;
    }

    public List<GameItem> getOtherItems() {
        return otherItems;
    }

    public List<GameItem> getQuizItems() {
        return quizItems;
    }

    public List<GameItem> getNewTestamentItems() {
        return newTestamentItems;
    }

    public List<GameItem> getOldTestamentItems() {
        return oldTestamentItems;
    }
}
