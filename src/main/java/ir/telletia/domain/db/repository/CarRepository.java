/*
 * MongoDB repository for car documents keyed by String id, adding a derived query that returns
 * every car whose lang field equals the argument.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.CarEntity;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CarRepository extends MongoRepository<CarEntity, String> {

    List<CarEntity> findAllByLang(String lang);

}
