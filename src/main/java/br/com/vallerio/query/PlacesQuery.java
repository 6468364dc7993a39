package br.com.vallerio.query;

import com.google.api.client.http.HttpRequest;

import java.io.IOException;

/**
 * Base class for Places API queries. It keeps the request parameters by their API names, and each
 * subclass supplies the endpoint URL.
 */
abstract public class PlacesQuery {
    /**
     * Static, so a change here applies to every query instance.
     */
    protected static int defaultTimeout = 2500;
    /**
     * Manages the query parameters to send to the API when making a request.
     */
    protected QueryBuilder params;

    /**
     * This constructor always sends sensor=true. Use the two-argument constructor to send false.
     */
    public PlacesQuery(String apiKey) {
        this.params = new QueryBuilder();

        this.setKey(apiKey);
        this.setSensor(true);
    }

    /**
     * @param apiKey The Google Places API key.
     * @param sensor Whether the request came from a device using a location sensor.
     */
    public PlacesQuery(String apiKey, boolean sensor) {
        this.params = new QueryBuilder();

        this.setKey(apiKey);
        this.setSensor(sensor);
    }

    /**
     * Sets the Google Places API key.
     *
     * @param apiKey The Google Places API key.
     * @return A query builder.
     */
    private PlacesQuery setKey(String apiKey) {
        this.params.put("key", apiKey);

        return this;
    }

    /**
     * Forget all of the parameters of the query.
     */
    protected void clearParams() {
        // Also removes the key and sensor set by the constructor. setKey is private, so a subclass
        // must put "key" back through params itself.
        this.params.clear();
    }

    /**
     * Returns a parameter by name.
     *
     * @param name The parameter name.
     * @return A parameter string.
     */
    protected String getParam(String name) {
        return this.params.get(name);
    }

    /**
     * Builds an HTTP request using the query builder. Returns a Google HTTP
     * client request object specific to the query builder.
     *
     * @return An HTTP client request object.
     * @throws IOException If the request cannot be built.
     */
    public HttpRequest buildRequest() throws IOException {
        return this.params.build(this);
    }

    /**
     * Returns the URL of the Place API requested by the query. Each query will
     * implement this method to return its specific URL.
     */
    abstract public String getUrl();

    /**
     * If a parameter has been set, this will confirm the same.
     *
     * @param name The parameter name.
     * @return Whether the parameter exists.
     */
    protected boolean hasParam(final String name) {
        return this.params.has(name);
    }

    /**
     * Language used for results.
     *
     * @param language The language code.
     * @return A query builder.
     */
    public PlacesQuery setLanguage(String language) {
        this.params.put("language", language);

        return this;
    }

    /**
     * @param sensor Whether the request came from a device using a location sensor.
     * @return A query builder.
     */
    public PlacesQuery setSensor(boolean sensor) {
        // Stored as the string "true" or "false".
        this.params.put("sensor", (sensor) ? Boolean.toString(true) : Boolean.toString(false));

        return this;
    }
}
