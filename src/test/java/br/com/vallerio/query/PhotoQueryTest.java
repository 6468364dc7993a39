package br.com.vallerio.query;

import static org.junit.Assert.assertEquals;

import com.google.api.client.http.HttpRequest;

import org.junit.Test;

public class PhotoQueryTest {

    @Test
    public void theRequestCarriesEveryParameterToThePhotoUrl() throws Exception {
        PhotoQuery query = new PhotoQuery("key-1", "photo 2");
        query.setMaxWidth(400);
        query.setSensor(false);

        HttpRequest request = query.buildRequest();

        assertEquals("GET", request.getRequestMethod());
        assertEquals("https://maps.googleapis.com/maps/api/place/photo?key=key-1&sensor=false&maxheight=720&maxwidth=400&photoreference=photo%202",
                request.getUrl().build());
        assertEquals(2500, request.getConnectTimeout());
    }
}
