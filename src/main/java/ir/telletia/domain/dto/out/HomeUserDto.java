/*
 * Describes one user for a home listing: id, name, picture, car, kind, roles, origin and
 * destination locations and keywords. The nested HomeUserOutDto wraps a list of these so they
 * travel as one object.
 */
package ir.telletia.domain.dto.out;

import ir.telletia.domain.model.Location;
import ir.telletia.domain.model.Role;

import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Home user dto.
 */
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class HomeUserDto {

    private String id;
    private String name;
    private String profilePicture;
    private String car;
    private String kind;
    private List<Role> roles;
    private List<Location> from;
    private List<Location> destination;
    /**
     * Being a Set, the keywords hold no duplicates.
     */
    private Set<String> keywords;


    /**
     * The type Home user out dto.
     */
    @AllArgsConstructor
    @Getter
    @Setter
    public static class HomeUserOutDto {

        /**
         * HomeUserOutDto has only an all-args constructor, so it must be created with this list
         * already in hand.
         */
        private List<HomeUserDto> homeUserDtos;
    }
}
