/*
 * Spring component that queries relation documents through a field-injected MongoTemplate and
 * returns those concerning one user, newest first.
 */
package ir.telletia.domain.db.dao.mongo;

import ir.telletia.domain.db.entity.RelationEntity;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public abstract class MongoRelationDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public List<RelationEntity> getRelationsWithMongo(String userId) {
        Query query = new Query();
        Criteria criteria1 = Criteria
                .where("whom").is(userId)
                .and("relationType").is(RelationEntity.RelationType.REQUEST);
        Criteria criteria2 = new Criteria().orOperator(
                Criteria.where("whom").is(userId),
                Criteria.where("who").is(userId).and("relationType").is(RelationEntity.RelationType.ACCEPT));
        // The outer OR matches a document when whom is the user, whatever its relationType, or
        // when who is the user and relationType is ACCEPT. For example, a REQUEST whose who is the
        // user is left out, and sorting on time descending puts the latest relation first.
        query.addCriteria(new Criteria().orOperator(criteria1, criteria2));
        query.with(Sort.by(Sort.Direction.DESC, "time"));
        return mongoTemplate.find(query, RelationEntity.class);
    }
}
