/*
 * Stores and loads contact-us documents in MongoDB by String id, using only inherited CRUD
 * methods.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.ContactUsEntity;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ContactUsRepository extends MongoRepository<ContactUsEntity, String> {

}
