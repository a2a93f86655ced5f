/*
 * MongoDB repository for guild documents, with an exact-name lookup that gives an empty Optional
 * when nothing matches.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.GuildsEntity;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface GuildsRepository extends MongoRepository<GuildsEntity, String> {
    Optional<GuildsEntity> findByName(String name);
}
