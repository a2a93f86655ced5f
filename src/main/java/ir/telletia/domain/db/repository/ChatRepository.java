/*
 * MongoDB queries over chat documents between two users, matched on the who and whom fields.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.ChatEntity;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ChatRepository extends MongoRepository<ChatEntity, String> {
    List<ChatEntity> findAllByWhomOrWhoOrderByModifiedAt(String whom, String who);

    /**
     * Binds by position: (who=1st AND whom=2nd) OR (whom=3rd AND who=4th), so one call can cover
     * both directions.
     */
    List<ChatEntity> findAllByWhoAndWhomOrWhomAndWho(String receiverId, String senderId, String receiverId2, String senderId2);
}
