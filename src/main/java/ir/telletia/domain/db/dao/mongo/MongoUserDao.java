/*
 * Spring component that builds MongoTemplate queries over user documents: a paged listing, a
 * case-insensitive text search over name, keywords and origin and destination places, and listings
 * filtered by an update-time window, lock and enable flags and, in two of them, a role. Each
 * method builds one Query and runs one find.
 */
package ir.telletia.domain.db.dao.mongo;

import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.model.OffSetLimitRequestDto;
import ir.telletia.domain.model.OffsetLimitPageable;
import ir.telletia.domain.model.Role;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public abstract class MongoUserDao {


    @Autowired
    protected MongoTemplate mongoTemplate;

    /**
     * Paging comes only from the dto's offset and limit; with no sort set, Mongo's result order is
     * unspecified.
     */
    public List<UserEntity> getAll(OffSetLimitRequestDto dto){
         Query query = new Query().with(new OffsetLimitPageable(dto.getOffsetAsInt(), dto.getLimitAsInt()));
        return mongoTemplate.find(query, UserEntity.class);
    }
    /**
     * A match in any one field is enough, case-insensitively and anywhere in the value, so "ab"
     * finds the name "CAB". Results are not paged: every match comes back, newest updatedAt first.
     */
    public List<UserEntity> searchUsers(String searchValue) {
        Query query = new Query();
        // match the search text literally, not as a regular expression
        String pattern = Pattern.quote(searchValue);

        Criteria criteria = new Criteria().orOperator(
                Criteria.where("name").regex(pattern, "i"),
                Criteria.where("keywords").regex(pattern, "i"),
                Criteria.where("from.province").regex(pattern, "i"),
                Criteria.where("from.city").regex(pattern, "i"),
                Criteria.where("from.locality").regex(pattern, "i"),
                Criteria.where("to.province").regex(pattern, "i"),
                Criteria.where("to.city").regex(pattern, "i"),
                Criteria.where("to.locality").regex(pattern, "i")
        );
        query.addCriteria(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "updatedAt"));
        return mongoTemplate.find(query, UserEntity.class);
    }
    /**
     * All four conditions must hold. The updatedAt window is inclusive, so from=1000 and to=2000
     * keeps values 1000 and 2000, and roles matches when the stored list contains role.
     */
    public List<UserEntity> getHomePageListWithMongoTemplate(long from, long to, boolean nonLock, boolean enable, Role role, Pageable pageable) {
        Criteria criteria = new Criteria().andOperator(
                Criteria.where("updatedAt").gte(from).lte(to),
                Criteria.where("accountNonLocked").is(nonLock),
                Criteria.where("enabled").is(enable),
                Criteria.where("roles").in(role)
        );
        // Skip and limit come from pageable, and rows are ordered newest updatedAt first.
        Query query = new Query(criteria).with(pageable).with(Sort.by(Sort.Direction.DESC, "updatedAt"));
        return mongoTemplate.find(query, UserEntity.class);
    }
    /**
     * Same window and flag filter as the home page query, with no role condition and no explicit
     * sort; any order comes from pageable.
     */
    public List<UserEntity> findUsers(long from, long to, boolean nonLock, boolean enable, Pageable pageable) {
        Criteria criteria = new Criteria().andOperator(
                Criteria.where("updatedAt").gte(from).lte(to),
                Criteria.where("accountNonLocked").is(nonLock),
                Criteria.where("enabled").is(enable));
        Query query = new Query(criteria);
        query.with(pageable);
        return mongoTemplate.find(query, UserEntity.class);
    }
    /**
     * Like findUsers plus a role condition, here given as a string.
     */
    public List<UserEntity>  findAuthenticatedUsers(long from, long to, boolean nonLock, boolean enable, Pageable pageable,String role) {
        Criteria criteria = new Criteria().andOperator(
                Criteria.where("updatedAt").gte(from).lte(to),
                Criteria.where("accountNonLocked").is(nonLock),
                Criteria.where("enabled").is(enable),
                Criteria.where("roles").in(role));
        Query query = new Query(criteria);
        query.with(pageable);
        return mongoTemplate.find(query, UserEntity.class);
    }
}
