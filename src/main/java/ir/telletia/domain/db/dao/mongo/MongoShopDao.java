package ir.telletia.domain.db.dao.mongo;

import org.springframework.stereotype.Component;

/**
 * No members; abstract, so component scanning never creates this type itself.
 */
@Component
public abstract class MongoShopDao {

}
