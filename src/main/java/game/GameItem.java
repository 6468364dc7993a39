package game;

/**
 * One game of the gallery: its type ("word_search", "jigsaw", "coloring_book" or "quiz"), a count
 * (the word search's rows and columns, the quiz's number of questions), the theme and data (the
 * word list, the quiz file name), the title, a drawable name for the background and an image URL.
 */
public class GameItem {
    private final String type;
    private final int count;
    private final String themeName;
    private final String data;
    private final String title;
    private final String background;
    private final String imageUrl;

    public GameItem(String type, int count, String themeName, String data, String title, String background, String imageUrl) {
        this.type = type;
        this.count = count;
        this.themeName = themeName;
        this.data = data;
        this.title = title;
        this.background = background;
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getBackground() {
        return background;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
