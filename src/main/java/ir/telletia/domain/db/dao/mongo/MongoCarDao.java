/*
 * Empty abstract class marked as a Spring component; it declares no members.
 */
package ir.telletia.domain.db.dao.mongo;

import org.springframework.stereotype.Component;

@Component
public abstract class MongoCarDao {
}
