/*
 * A point given as latitude and longitude; the nested StartInDto groups lists of origin and
 * destination points with a car type string.
 */
package ir.telletia.domain.dto.in;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class StartDto {
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    @Builder
    @AllArgsConstructor
    @Getter
    @Setter
    public static class StartInDto {
        private List<StartDto> fromLocations;
        private List<StartDto> toLocation;
        private String carType;
    }
}
