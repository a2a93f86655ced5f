/*
 * Creates and verifies HS256-signed tokens with a key built from the UTF-8 bytes of the configured
 * secret. generateAccessToken stores the phone number as subject, an authorities claim and an
 * expiry expirationMs after issue; JwtTokenFilter calls getPhoneNumber to read the subject back.
 */
package ir.telletia.config.security;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Issues and checks the HS256-signed access tokens; the subject is the user's phone number.
 */
@Component
public class JwtTokenUtil {

    private final SecretKey key;
    private final long expirationMs;

    public JwtTokenUtil(@Value("${jwt.secret}") String secret,
                        @Value("${jwt.expiration-ms}") long expirationMs) {
        // Keys.hmacShaKeyFor refuses keys under 256 bits, so a jwt.secret shorter than 32 UTF-8
        // bytes stops startup.
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.expirationMs = expirationMs;
    }

    public String generateAccessToken(String phoneNumber, String authorities) {
        Date now = new Date();
        return Jwts.builder()
                .subject(phoneNumber)
                .claim("authorities", authorities)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + expirationMs))
                .signWith(key, Jwts.SIG.HS256)
                .compact();
    }

    /**
     * Returns the phone number of a valid, unexpired token, or null for any other token.
     */
    public String getPhoneNumber(String token) {
        try {
            return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload().getSubject();
        } catch (JwtException | IllegalArgumentException e) {
            return null;
        }
    }
}
