/*
 * Checks that MongoConnectionUtil hands out one shared handle to the configured database and that
 * MongoUtil gives a separate handle that still sees the same data. It also checks that a database
 * named by host and name can be opened and written. Each test drops its collection or database
 * first, so reruns start empty.
 */
package com.velridex.commons.nosql.mongo;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.velridex.commons.exception.DALException;

import org.junit.jupiter.api.Test;

/**
 * Runs against the MongoDB stand-in of stubs/ on localhost:27017.
 */
class MongoUtilTest {

	@Test
	void configuredHandleIsSharedAndStoresDocuments() throws DALException {
		DB db = MongoConnectionUtil.getInstance().getDB();
		assertEquals("velridex", db.getName());
		assertSame(db, MongoConnectionUtil.getInstance().getDB());

		DBCollection collection = db.getCollection("mongo_util_test");
		// The collection is dropped before the insert, so findOne below can only return the one
		// document written here.
		collection.drop();
		collection.insert(new BasicDBObject("name", "one"));
		DB other = MongoUtil.getInstance().getDB();
		// The handle is a different object, yet it reads the document written through the first
		// handle, so both reach the same database.
		assertNotSame(db, other);
		assertEquals("one", other.getCollection("mongo_util_test").findOne().get("name"));
	}

	@Test
	void namedDatabaseOfGivenHost() throws DALException {
		DB db = MongoUtil.getInstance().getDB("localhost:27017", "mongo_util_other", null);
		assertEquals("mongo_util_other", db.getName());
		db.dropDatabase();
		db.getCollection("items").insert(new BasicDBObject("x", 1));
		assertEquals(1L, db.getCollection("items").count());
	}
}
