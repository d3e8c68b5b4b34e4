/*
 * Hands out one shared MongoDB DB handle. The first getDB call builds it through MongoUtil from
 * mongo.properties, later calls return that same handle, and any failure is wrapped in
 * DALException.
 */
package com.velridex.commons.nosql.mongo;

import com.mongodb.DB;
import com.velridex.commons.exception.DALException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MongoConnectionUtil {

	/*
	 * This singleton instance
	 */
	private static final MongoConnectionUtil instance = new MongoConnectionUtil();
	static Logger logger = LogManager.getLogger(MongoConnectionUtil.class);

	public static MongoConnectionUtil getInstance() {
		return instance;
	}

	/**
	 * Null until the first successful getDB call, and never reset afterwards.
	 */
	private DB db = null;
	
	/**
	 * Returns a database connection instance.
	 * 
	 * @return	A <code>com.mongodb.DB</code> connection instance
	 * @throws DALException
	 */
	public DB getDB() throws DALException {
		try {
			if (db == null) {
				db = MongoUtil.getInstance().getDB();
			}
		} catch (Exception ex) {
			throw new DALException(ex);
		}
		return db;
	}
	
}
