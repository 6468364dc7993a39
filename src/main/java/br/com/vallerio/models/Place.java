package br.com.vallerio.models;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Locations returned from the google places API
 */
public class Place implements PlaceModel {
	private static final long serialVersionUID = 1983125240283709545L;
	
	@Key("b")
    protected String id;

    @Key("c")
    protected String name;

    @Key("d")
    protected String reference;

    @Key("e")
    protected String vicinity;

    @Key("f")
    protected String icon;

    @Key("g")
    protected Geometry geometry;
    
    @Key("h")
    protected String address;
    
    public String getAddress() {
        return address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReference() {
        return reference;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Geometry and Location2 are Serializable so that a serialized Place can include its position.
     */
    public static class Geometry implements Serializable {
		private static final long serialVersionUID = 1670272243139023026L;

		@Key("b")
        public Location2 location;
    }

    public static class Location2 implements Serializable {
		private static final long serialVersionUID = -1932110927792589446L;

		@Key("b")
        public double lat;

        @Key("c")
        public double lng;
    }
}
