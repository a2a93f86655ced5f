/*
 * Carries a single yes/no result, with Lombok generating its builder, accessors and both
 * constructors.
 */
package ir.telletia.domain.dto.out;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Accepted dto.
 */
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class AcceptedDto {
    public boolean accepted;
}
