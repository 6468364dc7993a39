package br.com.vallerio.query;

public class PhotoQuery extends PlacesQuery {

    /**
     * Constructor - Make a query to retrieve a photo from Google's Places API.
     *
     * @param apiKey The Google Places API key.
     */
    public PhotoQuery(String apiKey) {
        // Default size limits of 720 high and 1280 wide. Callers can replace them through
        // setMaxHeight and setMaxWidth.
        super(apiKey);

        this.setMaxHeight(720);
        this.setMaxWidth(1280);
    }

    /**
     * Constructor - Make a query to retrieve a photo from Google's Places API.
     *
     * @param apiKey         The Google Places API key.
     * @param photoReference The reference of the photo to retrieve.
     */
    public PhotoQuery(String apiKey, String photoReference) {
        // Chains to the one-argument constructor, so the key, sensor=true and the default size
        // limits are all set before the reference.
        this(apiKey);

        this.setPhotoReference(photoReference);
    }

    @Override
    public String getUrl() {
        // The trailing '?' marks where the query string starts.
        return "https://maps.googleapis.com/maps/api/place/photo?";
    }

    /**
     * @param maxHeight The maximum height in pixels of the image.
     * @return A query builder.
     */
    public PhotoQuery setMaxHeight(int maxHeight) {
        this.params.put("maxheight", Integer.toString(maxHeight));

        return this;
    }

    /**
     * @param maxWidth The maximum width in pixels of the image.
     * @return A query builder.
     */
    public PhotoQuery setMaxWidth(int maxWidth) {
        this.params.put("maxwidth", Integer.toString(maxWidth));

        return this;
    }

    /**
     * Sets the reference of the photo to retrieve.
     *
     * @param photoReference The photo reference.
     * @return A query builder.
     */
    public PhotoQuery setPhotoReference(String photoReference) {
        this.params.put("photoreference", photoReference);

        return this;
    }
}
