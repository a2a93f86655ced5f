/*
 * Empty abstract Spring component; with no final fields, Lombok's generated constructor takes no
 * arguments.
 */
package ir.telletia.domain.db.dao.mongo;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public abstract class MongoGuildsDao {
}
