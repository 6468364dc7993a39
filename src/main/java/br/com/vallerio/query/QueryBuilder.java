package br.com.vallerio.query;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a query, in the order they were put, and the GET request that sends them.
 */
public class QueryBuilder {
    /** A setting: when set (the app's server, e.g. the loopback one), requests go there with the query's own path. */
    public static String serverBaseUrl;

    private final Map<String, String> params = new LinkedHashMap<>();

    public QueryBuilder put(String name, String value) {
        params.put(name, value);
        return this;
    }

    public void clear() {
        params.clear();
    }

    public String get(String name) {
        return params.get(name);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public HttpRequest build(PlacesQuery query) throws IOException {
        GenericUrl url = new GenericUrl(query.getUrl());
        if (serverBaseUrl != null) {
            GenericUrl server = new GenericUrl(serverBaseUrl);
            url.setScheme(server.getScheme());
            url.setHost(server.getHost());
            url.setPort(server.getPort());
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.put(param.getKey(), param.getValue());
        }
        HttpRequest request = new NetHttpTransport().createRequestFactory().buildGetRequest(url);
        request.setConnectTimeout(PlacesQuery.defaultTimeout);
        request.setReadTimeout(PlacesQuery.defaultTimeout);
        request.setParser(new JsonObjectParser(GsonFactory.getDefaultInstance()));
        return request;
    }
}
