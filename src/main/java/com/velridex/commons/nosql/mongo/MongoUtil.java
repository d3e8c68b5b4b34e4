package com.velridex.commons.nosql.mongo;

import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.velridex.commons.exception.DALException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MongoUtil {

	/*
	 * This singleton instance
	 */
	private static final MongoUtil instance = new MongoUtil();

	static Logger logger = LogManager.getLogger(MongoUtil.class);

	public static MongoUtil getInstance() {
		return instance;
	}
	
	/**
	 * Creates and returns a database connection instance of the configured host.
	 * 
	 * @return	A <code>com.mongodb.DB</code> connection instance connected to mongo.url
	 * @throws DALException
	 */
	public DB getDB() throws DALException {
		try {
			Properties prop = new Properties();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			try (InputStream stream = loader.getResourceAsStream("mongo.properties")) {
				prop.load(stream);
			}

			MongoClient mongoClient = new MongoClient(prop.getProperty("mongo.url"));
			// With JOURNALED, a write is acknowledged only after the server has committed it to
			// its journal.
			mongoClient.setWriteConcern(WriteConcern.JOURNALED);
			// mongo.url names the host and mongo.db names the database.
			return mongoClient.getDB(prop.getProperty("mongo.db"));

		} catch (IOException ex) {
			ex.printStackTrace();
			// Only the message text is carried into the DALException. The full stack trace appears
			// only on standard error.
			throw new DALException(ex.getMessage());
		}
	}
	
	/**
	 * Creates and returns a database connection instance of the given host.
	 * 
	 * @return	A <code>com.mongodb.DB</code> connection instance connected to dbHost
	 * @throws DALException
	 */
	public DB getDB(String dbHost, String dbName, String password) throws DALException {
		logger.debug("dbHost: " + dbHost);
		logger.debug("dbName: " + dbName);
		MongoClient mongoClient = new MongoClient(dbHost);
		return mongoClient.getDB(dbName);
	}
}
