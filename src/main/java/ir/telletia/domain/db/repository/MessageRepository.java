package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.MessageEntity;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

/**
 * Stores MessageEntity documents keyed by String id.
 */
@Repository
public interface MessageRepository extends MongoRepository<MessageEntity, String> {
    /**
     * Arguments bind by position, not by name. Parsed as (sent=1st AND to=2nd) OR (sent=3rd AND
     * to=4th AND messageStatus=5th), newest date first, one page of them.
     */
    List<MessageEntity> findAllBySentAndToOrSentAndToAndMessageStatusOrderByDateDesc(String sent, String to,
                                                                                     String sent2, String to2,
                                                                                     MessageEntity.MessageStatus messageStatus,
                                                                                     Pageable pageable);
}
