package br.com.vallerio.models;

import java.io.Serializable;

/**
 * A point shown on the missionary maps: a marker or a place found by a query.
 */
public interface PlaceModel extends Serializable {
}
