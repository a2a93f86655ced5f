/*
 * Defines user roles that double as Spring Security authorities named by the constants.
 */
package ir.telletia.domain.model;

import org.springframework.security.core.GrantedAuthority;

public enum Role implements GrantedAuthority {
    ROLE_USER,
    ROLE_DRIVER,
    ROLE_CUSTOMER,
    ROLE_ADMIN;

    @Override
    public String getAuthority() {
        return name();
    }
}
