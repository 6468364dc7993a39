package br.com.quamera.bibliasagrada.mulher.model;

/**
 * A reading plan as ReadingPlanAdapter shows it: title and subtitle (names of string resources,
 * shown in the device's language) over a background (the name of a drawable).
 */
public class ReadingPlan {
    private final int id;
    private final String title;
    private final String subtitle;
    public final String background;

    public ReadingPlan(int id, String title, String subtitle, String background) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.background = background;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
