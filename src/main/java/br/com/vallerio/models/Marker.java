/*
 * Holds a map marker's position, appearance and texts as public fields, with anchors and scale
 * defaulting to 1 and the label to an empty string rather than null.
 */
package br.com.vallerio.models;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Marker model.
 */
public class Marker implements PlaceModel {
	private static final long serialVersionUID = 1983125240283709533L;
	public double latitude;
    public double longitude;
	public int color;
	public int anchorU = 1;
	public int anchorV = 1;
	public int scale = 1;
	
	public String label = "";
	
    public String title;
	public String snippet;
	public String iconUrl;
	
	public BitmapDescriptor bitmapIcon;

	public int index;

	public Marker(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }
}
