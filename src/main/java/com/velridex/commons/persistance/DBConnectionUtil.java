/*
 * Keeps one shared JDBC Connection. It opens it through DBUtil from database.properties on first
 * use, and again whenever the held one is closed, as DBUtil.getData and getRowsCount do after each
 * query.
 */
package com.velridex.commons.persistance;

import com.velridex.commons.exception.DALException;

import java.sql.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBConnectionUtil {

	/*
	 * This singleton instance
	 */
	private static final DBConnectionUtil instance = new DBConnectionUtil();
	static Logger logger = LogManager.getLogger(DBConnectionUtil.class);

	public static DBConnectionUtil getInstance() {
		return instance;
	}

	Connection connection = null;
	
	/**
	 * Returns a JDBC Connection instance.
	 * 
	 * @return	A <code>java.sql.Connection</code> instance
	 * @throws DALException
	 */
	public Connection getConnection() throws DALException {
		try {
			// The isClosed check catches a connection that callers have closed. A failure here or
			// while opening is wrapped in DALException.
			if (connection == null || connection.isClosed()) {
				connection = DBUtil.getInstance().getConnection();
			}
		} catch (Exception ex) {
			throw new DALException(ex);
		}
		return connection;
	}
	
}
