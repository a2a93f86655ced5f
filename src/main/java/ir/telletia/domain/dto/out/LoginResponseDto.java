/*
 * Pairs a token string with a whole UserEntity in one response object, built through Lombok's
 * builder or constructors.
 */
package ir.telletia.domain.dto.out;

import ir.telletia.domain.db.entity.UserEntity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Login response dto.
 */
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LoginResponseDto {
    private String token;
    private UserEntity userEntity;
}
