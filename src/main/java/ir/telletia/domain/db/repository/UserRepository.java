/*
 * MongoDB repository for user documents, with lookups by phone number and paged listings filtered
 * on updatedAt range, lock and enabled flags, and role. Paged queries return only the requested
 * page.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.model.Role;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends MongoRepository<UserEntity, String> {
    Optional<UserEntity> findByPhoneNumber(String phoneNumber);

    /**
     * Arguments bind by position: unLocked matches accountNonLocked and enable matches enabled,
     * with the newest updatedAt first.
     */
    List<UserEntity> findAllByUpdatedAtBetweenAndAccountNonLockedAndEnabledOrderByUpdatedAtDesc(long updatedFrom, long updatedTo, boolean unLocked, boolean enable, Pageable pageable);

    /**
     * Same filter as the query above, plus a match on users whose roles collection contains the
     * given role.
     */
    List<UserEntity> findAllByUpdatedAtBetweenAndAccountNonLockedAndEnabledAndRolesContainingOrderByUpdatedAtDesc(long updatedFrom, long updatedTo, boolean unLocked, boolean enable, Role role, Pageable pageable);


    List<UserEntity> findAllByAccountNonLocked(boolean accountNonLocked, Pageable pageable);

    /**
     * Takes no flag argument: the False keyword fixes the match to accountNonLocked == false, so
     * it pages through locked accounts only.
     */
    List<UserEntity> findUserEntitiesByAccountNonLockedFalse(Pageable pageable);
}
