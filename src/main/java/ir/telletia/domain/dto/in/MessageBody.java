/*
 * Carries a target user id and message text, with Lombok-generated constructors, accessors and a
 * builder.
 */
package ir.telletia.domain.dto.in;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class MessageBody {
    private String toUserId;
    private String messageText;
}
