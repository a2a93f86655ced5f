/*
 * Maps one chat message to a MongoDB document, with Lombok generating its builder, getters,
 * setters and constructors.
 */
package ir.telletia.domain.db.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class MessageEntity {

    @Id
    private String id;
    private String sent;
    private String to;
    private String room;
    private String content;
    private long date;
    /**
     * Null until set, since neither the builder nor the no-argument constructor gives this field a
     * default.
     */
    private MessageStatus messageStatus;

    public enum MessageStatus {
        SENT, RECEIVED, SEEN
    }

}
