/*
 * Holds the token and username returned after sign-in, with Lombok-generated constructors, getters
 * and setters.
 */
package ir.telletia;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Login response body of /api/v1/auth/login.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class AuthRespDto {
    private String token;
    private String username;
}
