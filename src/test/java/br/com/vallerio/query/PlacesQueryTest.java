/*
 * Runs a PlacesQuery against a local LoopbackServer serving stubs/server and checks that the JSON
 * response parses into a Place with the expected id, name, address and longitude.
 */
package br.com.vallerio.query;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

import br.com.vallerio.models.Place;
import loopback.LoopbackServer;

public class PlacesQueryTest {

    @Test
    public void aQueryPointedAtTheServerReturnsTheParsedPlace() throws Exception {
        LoopbackServer server = LoopbackServer.start(new File("stubs/server"), 0);
        QueryBuilder.serverBaseUrl = server.getBaseUrl();
        try {
            // The anonymous subclass supplies the details endpoint, so the request path lines up
            // with a response file served by the local server.
            PlacesQuery query = new PlacesQuery("key-1") {
                @Override
                public String getUrl() {
                    return "https://maps.googleapis.com/maps/api/place/details/json?";
                }
            };
            query.setLanguage("pt");

            Place place = query.buildRequest().execute().parseAs(Place.class);

            assertEquals("place-antioquia", place.getId());
            assertEquals("Antioquia da Síria", place.getName());
            assertEquals("Antioquia, Síria", place.getAddress());
            // Longitudes are doubles, so they are compared within 1e-9.
            assertEquals(36.1603, place.getGeometry().location.lng, 1e-9);
        } finally {
            // Resets the static base URL and stops the server even when an assertion fails.
            QueryBuilder.serverBaseUrl = null;
            server.stop();
        }
    }
}
