/*
 * Runs once per request to turn an access token into a Spring Security authentication. It strips
 * an optional "Bearer " prefix, asks JwtTokenUtil for the token's subject, looks that phone number
 * up through UserRepository and, only when a user is found, puts an authentication carrying that
 * user's stored authorities into the security context. A request without a usable token goes on
 * unauthenticated.
 */
package ir.telletia.config.security;

import ir.telletia.domain.db.repository.UserRepository;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request by the token in its Authorization header, bare or after "Bearer ". The
 * authorities are the user's current ones in the database.
 */
public class JwtTokenFilter extends OncePerRequestFilter {

    private final JwtTokenUtil jwtTokenUtil;
    private final UserRepository userRepository;

    public JwtTokenFilter(JwtTokenUtil jwtTokenUtil, UserRepository userRepository) {
        this.jwtTokenUtil = jwtTokenUtil;
        this.userRepository = userRepository;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        if (header != null && !header.isBlank()) {
            // substring(7) drops exactly the seven characters of "Bearer "; a header without that
            // prefix is used whole as the token.
            String token = header.startsWith("Bearer ") ? header.substring(7) : header;
            String phoneNumber = jwtTokenUtil.getPhoneNumber(token.trim());
            // getPhoneNumber gives null for a bad or expired token, which skips the lookup.
            if (phoneNumber != null) {
                userRepository.findByPhoneNumber(phoneNumber).ifPresent(user ->
                        SecurityContextHolder.getContext().setAuthentication(
                                new UsernamePasswordAuthenticationToken(phoneNumber, null, user.getAuthorities())));
            }
        }
        // The chain continues in every case, so a bad token is not rejected here; a guarded method
        // later answers 401.
        chain.doFilter(request, response);
    }
}
