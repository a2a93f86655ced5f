/*
 * Holds a flat place description made of coordinates plus continent, country, subdivision, city,
 * locality, postcode and plus-code names and codes, with Lombok accessors, constructors and a
 * builder.
 */
package ir.telletia.domain.model;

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
public class LocationDetail {
    /**
     * Primitive, so an absent value reads as 0.0.
     */
    private double latitude;
    private String lookupSource;
    private double longitude;
    private String localityLanguageRequested;
    private String continent;
    private String continentCode;
    private String countryName;
    private String countryCode;
    private String principalSubdivision;
    private String principalSubdivisionCode;
    private String city;
    private String locality;
    private String postcode;
    private String plusCode;
}
