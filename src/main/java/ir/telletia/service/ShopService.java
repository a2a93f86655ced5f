/*
 * Exposes MongoShopDao as a Spring service bean and adds no members of its own.
 */
package ir.telletia.service;

import ir.telletia.domain.db.dao.mongo.MongoShopDao;

import org.springframework.stereotype.Service;

@Service
public class ShopService extends MongoShopDao {
}
