/*
 * Holds a name, phone number, password and a SimpleRole value with Lombok-generated constructors,
 * accessors and a builder.
 */
package ir.telletia.domain.dto.in;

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
public class UserSigneUpDto {
    public enum SimpleRole {

    }
    private SimpleRole simpleRole;
    private String name;
    private String phoneNumber;
    private String password;

}
