package ir.telletia.config;

import lombok.Getter;

/**
 * A failure with the HTTP status it is answered with.
 */
@Getter
public class CamioneException extends RuntimeException {
    private final int status;

    public CamioneException(int status, String message) {
        super(message);
        this.status = status;
    }
}
