/*
 * Turns a CamioneException thrown from a controller into a response whose status is the
 * exception's own and whose body is a problem detail.
 */
package ir.telletia.config;

import org.springframework.http.HttpStatusCode;
import org.springframework.http.ProblemDetail;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a CamioneException with its status and its message.
 */
@RestControllerAdvice
public class CamioneExceptionHandler {

    @ExceptionHandler(CamioneException.class)
    public ResponseEntity<ProblemDetail> handle(CamioneException e) {
        // One status value feeds both the response line and the problem detail, so the two agree.
        return ResponseEntity.status(e.getStatus())
                .body(ProblemDetail.forStatusAndDetail(HttpStatusCode.valueOf(e.getStatus()), e.getMessage()));
    }
}
