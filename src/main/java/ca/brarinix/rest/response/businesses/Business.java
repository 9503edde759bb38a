/*
 * ActiveAndroid table of drugstores that is also the Gson shape of a business in the server
 * answers; only the annotated fields become columns.
 */
package ca.brarinix.rest.response.businesses;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A drugstore. Favorites are stored as rows keyed by BusinessId; the opening hours are not stored.
 * Coordinates are decimal degrees as text, distance is kilometres as text (e.g. "1.2345").
 */
@Table(name = "Businesses")
public class Business extends Model {

    /**
     * Distinct from Model's own row id: this is the drugstore's key, which the detail screen uses
     * to find and delete favorites.
     */
    @Column(name = "BusinessId")
    public String id;

    @Column(name = "Name")
    public String name;

    @Column(name = "Address")
    public String address;

    @Column(name = "City")
    public String city;

    @Column(name = "Province")
    public String province;

    @Column(name = "PostalCode")
    public String postal_code;

    @Column(name = "Distance")
    public String distance;

    @Column(name = "Latitude")
    public String latitude;

    @Column(name = "Longitude")
    public String longitude;

    @Column(name = "Phone")
    public String phone;

    @Column(name = "Website")
    public String website;

    /**
     * Has no Column annotation, so it is lost on save; it starts as an empty list when a Business
     * is built through its constructor.
     */
    public List<String> hours = new ArrayList<>();
}
