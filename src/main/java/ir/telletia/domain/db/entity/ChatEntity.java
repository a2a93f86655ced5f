/*
 * Mongo document for a chat between the user in who and the user in whom. It keeps the last
 * message and the creation and modification times as longs.
 */
package ir.telletia.domain.db.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Builder
@NoArgsConstructor
@Document
@AllArgsConstructor
@Getter
@Setter
public class ChatEntity {

    @Id
    private String id;

    private String who;
    private String whom;

    private String LastMessage;

    private long createdAt;
    private long modifiedAt;
}
