/*
 * Carries a latitude and longitude as strings and joins them into one display string.
 */
package se.dravavia.tesapp.tesrest.model.generaldata;

/**
 * Geo position DTO
 */
public class GeoPositionDto {
     public String latitude;
     public String longitude;

    /**
     * Plain concatenation turns an unset field into "null", e.g. latitude "59.3" with no longitude
     * gives "59.3, null".
     */
    public String getLatLonString() {
        return latitude + ", " + longitude;
    }
}
