/*
 * MongoDB repository for car type documents by String id; its derived query lists the types whose
 * carId equals the given id, or returns an empty list.
 */
package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.CarTypeEntity;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CarTypeRepository extends MongoRepository<CarTypeEntity, String> {

    List<CarTypeEntity> findAllByCarId(String carId);

}
