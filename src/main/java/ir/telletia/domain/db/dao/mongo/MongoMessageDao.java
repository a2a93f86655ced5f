/*
 * Empty abstract class with no members and no Spring annotation.
 */
package ir.telletia.domain.db.dao.mongo;

public abstract class MongoMessageDao {
}
