/*
 * Holds one chat summary: the other party's user id, name and picture, the last message text and a
 * long date.
 */
package ir.telletia.domain.dto.out;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Chat dto.
 */
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ChatDto {
    private String userId;
    private String name;
    private String profilePicture;
    private String LastMessage;
    private long date;
}
