/*
 * Carries the username and password that a client posts to sign in, with Lombok accessors.
 */
package ir.telletia;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Login request body of /api/v1/auth/login.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class AuthReqDto {
    private String username;
    private String password;
}
