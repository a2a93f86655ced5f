/*
 * Reports a successful outcome with a creation timestamp, a code defaulting to HTTP 200 and a
 * message defaulting to SUCCESS.
 */
package ir.telletia.domain.dto.out;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.http.HttpStatus;

/**
 * The type Success dto.
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class SuccessDto {
    /**
     * Being final and initialized here, it gets no setter and stays out of the constructor and the
     * builder.
     */
    private final Date timeStamp = new Date();
    @Builder.Default
    private int code = HttpStatus.OK.value();
    @Builder.Default
    private String message = "SUCCESS";
}
