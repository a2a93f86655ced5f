/*
 * Models a place by province, city, locality and coordinates, and LocationDto wraps a list of
 * places as one object.
 */
package ir.telletia.domain.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Location {
    private String province;
    private String city;
    private String locality;
    /**
     * Primitive doubles default to 0.0 when unset.
     */
    private double lon;
    private double lat;

    @Getter
    @Setter
    @AllArgsConstructor
    @Builder
    public static class LocationDto {
        private List<Location> locations;
    }
}
