package ir.telletia.domain.db.repository;

import ir.telletia.domain.db.entity.ShopEntity;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ShopRepository extends MongoRepository<ShopEntity, String> {

}
