/*
 * Holds a phone number, password and country id as mutable fields with Lombok constructors,
 * accessors and builder.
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
public class SignInDto {
    private String phoneNumber;
    private String password;
    private String countryId;
}
