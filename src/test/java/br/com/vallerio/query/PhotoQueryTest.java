/*
 * Checks the HTTP request that PhotoQuery builds for the Places photo endpoint: its method, its
 * full URL with parameters and its connect timeout. Against a local LoopbackServer serving files
 * under stubs/server, each photo reference must return that file's bytes and an unknown reference
 * a 404. QueryBuilder.serverBaseUrl is a static field, so the second test resets it in finally for
 * the tests that follow.
 */
package br.com.vallerio.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import loopback.LoopbackServer;

public class PhotoQueryTest {

    @Test
    public void theRequestCarriesEveryParameterToThePhotoUrl() throws Exception {
        PhotoQuery query = new PhotoQuery("key-1", "photo 2");
        query.setMaxWidth(400);
        query.setSensor(false);

        HttpRequest request = query.buildRequest();

        assertEquals("GET", request.getRequestMethod());
        // The test never sets maxheight, so the query itself adds 720; the space in "photo 2" is
        // percent-encoded as %20.
        assertEquals("https://maps.googleapis.com/maps/api/place/photo?key=key-1&sensor=false&maxheight=720&maxwidth=400&photoreference=photo%202",
                request.getUrl().build());
        assertEquals(2500, request.getConnectTimeout());
    }

    @Test
    public void eachReferenceGetsItsPhotoFromTheServerAndAnUnknownOneFails() throws Exception {
        LoopbackServer server = LoopbackServer.start(new File("stubs/server"), 0);
        // With the base URL redirected, the photo path resolves to
        // stubs/server/maps/api/place/photo/<reference>, the same file the bytes are compared
        // with.
        QueryBuilder.serverBaseUrl = server.getBaseUrl();
        try {
            for (String reference : new String[]{"photo-1", "photo-2"}) {
                byte[] photo = new PhotoQuery("key-1", reference).buildRequest().execute().getContent().readAllBytes();
                assertArrayEquals(Files.readAllBytes(new File("stubs/server/maps/api/place/photo", reference).toPath()), photo);
            }
            HttpResponseException error = assertThrows(HttpResponseException.class,
                    () -> new PhotoQuery("key-1", "photo-9").buildRequest().execute());
            // execute throws HttpResponseException for a non-success status, so the 404 arrives as
            // an exception, not as a response.
            assertEquals(404, error.getStatusCode());
        } finally {
            // Null restores the default host for later tests, and the server is stopped even if an
            // assertion failed.
            QueryBuilder.serverBaseUrl = null;
            server.stop();
        }
    }
}
