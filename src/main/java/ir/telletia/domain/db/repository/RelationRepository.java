/*
 * MongoDB repository for relation documents between two users, queried through Spring Data derived
 * method names on who, whom, relationType and time. In these names And binds tighter than Or, and
 * arguments bind by position rather than by parameter name. So a condition written after an Or
 * applies only to its own branch, and the query returns a document if either branch matches.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.RelationEntity;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RelationRepository extends MongoRepository<RelationEntity, String> {

/**
 * Parsed as (who=1st AND whom=2nd) OR (whom=3rd AND who=4th AND relationType=5th), so the type
 * filters only the second branch.
 */
List<RelationEntity> findAllByWhoAndWhomOrWhomAndWhoAndRelationType(String who, String whom,
                                                                                String whom2, String who2, RelationEntity.RelationType relationType);

    List<RelationEntity> findAllByWhomAndWhoAndRelationType(String whom, String who, RelationEntity.RelationType relationType);



    /**
     * Parsed as who=1st OR (whom=2nd AND relationType=3rd), ordered by ascending time.
     */
    List<RelationEntity> findAllByWhoOrWhomAndRelationTypeOrderByTime(String who, String whom,
                                                                      RelationEntity.RelationType relationType);

    /**
     * toUserId binds the whom field; results come oldest time first.
     */
    List<RelationEntity> findAllByWhomAndRelationTypeOrderByTime(String toUserId, RelationEntity.RelationType relationType);
    List<RelationEntity> findAllByWhoAndWhomAndRelationType(String who, String whom, RelationEntity.RelationType relationType);
}
