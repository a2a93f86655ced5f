/*
 * Represents one message for output: its id, sender, receiver, room, content and long date, plus
 * the entity's status and a direction.
 */
package ir.telletia.domain.dto.out;

import ir.telletia.domain.db.entity.MessageEntity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Message dto.
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Getter
@Setter
public class MessageDto {

    private String messageId;
    private String fromUser;
    private String toUser;
    private String room;
    private String content;
    private long date;
    private MessageEntity.MessageStatus messageStatus;
    /**
     * The direction uses the local MessageType enum, which is separate from the MessageEntity
     * status above.
     */
    private MessageType type;

    /**
     * The enum Message type.
     */
    public enum MessageType {
        SENT, RECEIVED
    }

}
