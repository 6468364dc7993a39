/*
 * Maps a place result from JSON onto fields through @Key annotations, each naming the JSON member
 * that fills its field, and exposes the values through getters. The coordinates sit two levels
 * down, in the nested Geometry and Location classes.
 */
package br.com.vallerio.models;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Locations returned from the google places API
 */
public class Place implements PlaceModel {
	private static final long serialVersionUID = 1983125240283709545L;
	
	@Key("id")
    protected String id;

    @Key("name")
    protected String name;

    @Key("reference")
    protected String reference;

    @Key("vicinity")
    protected String vicinity;

    @Key("icon")
    protected String icon;

    @Key("geometry")
    protected Geometry geometry;
    
    /**
     * Filled from the formatted_address member, so it stays null for results that carry only
     * vicinity.
     */
    @Key("formatted_address")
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
     * Geometry and Location are Serializable so that a serialized Place can include its position.
     */
    public static class Geometry implements Serializable {
		private static final long serialVersionUID = 1670272243139023026L;

		@Key("location")
        public Location location;
    }

    public static class Location implements Serializable {
		private static final long serialVersionUID = -1932110927792589446L;

		/**
		 * Latitude and longitude are primitive doubles, so a missing value reads as 0.0 rather
		 * than null.
		 */
		@Key("lat")
        public double lat;

        @Key("lng")
        public double lng;
    }
}
