package ir.telletia.domain.db.entity;

import ir.telletia.domain.model.CustomerInfo;
import ir.telletia.domain.model.DriverInfo;
import ir.telletia.domain.model.Location;
import ir.telletia.domain.model.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Document
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class UserEntity implements UserDetails {

    @Id
    private String id;
    private String name;
    private String profilePicture;
    private DriverInfo driverInfo;
    private CustomerInfo customerInfo;
    @Builder.Default
    private Set<Role> roles = new HashSet<>();
    private Set<String> authorities;
    @Indexed(unique = true)
    private String phoneNumber;
    private String password;
    private int balance;
    private List<Location> from;
    private List<Location> to;
    private Set<String> keywords;
    private String countryId;
    @Builder.Default
    private boolean accountNonExpired = true;
    /**
     * Defaults to false here and below, so a user stays locked and disabled until these are set,
     * and either one blocks authentication.
     */
    private boolean accountNonLocked;
    @Builder.Default
    private boolean credentialsNonExpired = true;
    private boolean enabled;
    private long createdAt;
    private long updatedAt;


    /**
     * Returns the authorities granted to the user: one per role, followed by the extra authorities.
     *
     * @return the authorities (never <code>null</code>)
     */
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Builds a fresh list on each call. Role authorities come first, then the extra ones, with
        // no de-duplication, so a name present in both appears twice.
        List<GrantedAuthority> authorities = new ArrayList<>();
        if (roles != null) {
            roles.forEach(a -> authorities.add(new SimpleGrantedAuthority(a.getAuthority())));
        }
        // Extra authorities are wrapped exactly as stored, with no prefix added.
        if (this.authorities != null) {
            this.authorities.forEach(a -> authorities.add(new SimpleGrantedAuthority(a)));
        }
        return authorities;
    }

    /**
     * Returns the password used to authenticate the user.
     *
     * @return the password
     */
    @Override
    public String getPassword() {
        return this.password;
    }

    /**
     * Returns the username used to authenticate the user, which is the phone number.
     *
     * @return the username
     */
    @Override
    public String getUsername() {
        // The phone number doubles as the login name, so changing it changes what the user signs
        // in with.
        return this.phoneNumber;
    }

    /**
     * Indicates whether the user's account has expired. An expired account cannot be authenticated.
     *
     * @return <code>true</code> if the user's account is valid (ie non-expired), <code>false</code> if no longer valid
     * (ie expired)
     */
    @Override
    public boolean isAccountNonExpired() {
        return this.accountNonExpired;
    }

    /**
     * Indicates whether the user is locked or unlocked. A locked user cannot be authenticated.
     *
     * @return <code>true</code> if the user is not locked, <code>false</code> otherwise
     */
    @Override
    public boolean isAccountNonLocked() {
        return this.accountNonLocked;
    }

    /**
     * Indicates whether the user's credentials (password) has expired. Expired credentials prevent authentication.
     *
     * @return <code>true</code> if the user's credentials are valid (ie non-expired), <code>false</code> if no longer
     * valid (ie expired)
     */
    @Override
    public boolean isCredentialsNonExpired() {
        return this.credentialsNonExpired;
    }

    /**
     * Indicates whether the user is enabled or disabled. A disabled user cannot be authenticated.
     *
     * @return <code>true</code> if the user is enabled, <code>false</code> otherwise
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
