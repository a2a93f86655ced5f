/*
 * Sign-up payload with a user type, name, phone number, password, country id and an optional
 * uploaded file.
 */
package ir.telletia.domain.dto.in;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class SignUpDto {
    @Schema(name = "Activity flag values", description = "Activity flag values")
    public enum UserType {
        DRIVER, CUSTOMER;
    }
     @NonNull
    private UserType userType;
     @NonNull
    private String name;
    @NonNull
    private String phoneNumber;
    @NonNull
    private String password;
    @NonNull
    private String countryId;

    private MultipartFile file;


}
