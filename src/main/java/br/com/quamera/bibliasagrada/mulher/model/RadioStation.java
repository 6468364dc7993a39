package br.com.quamera.bibliasagrada.mulher.model;

/**
 * A station of the radio screen: its name and stream URL. The station spinner shows toString.
 */
public class RadioStation {
    private final String name;
    private final String url;

    public RadioStation(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** What the station list shows: the name. */
    public String getLabel() {
        return name;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
