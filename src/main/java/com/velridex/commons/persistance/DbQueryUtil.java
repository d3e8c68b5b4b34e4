package com.velridex.commons.persistance;

import com.velridex.commons.exception.DALException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DbQueryUtil {

	/**
	 * This singleton instance
	 */
	private static final DbQueryUtil instance = new DbQueryUtil();
	static Logger logger = LogManager.getLogger(DbQueryUtil.class);

	public static DbQueryUtil getInstance() {
		return instance;
	}
	
	/**
	 * Counts rows matching every key/value pair. A null or closed connection is replaced by a new
	 * one. The connection used is closed before returning or throwing, including one passed in by the
	 * caller.
	 */
	public Boolean isRowExists(Connection connection, String tableName, Map<String, String> whereClauses) throws DALException {
		try {
			if (connection == null || connection.isClosed()) {
				connection = DBUtil.getInstance().getConnection();
			}
			StringBuilder sql = new StringBuilder();
			List<String> values = new ArrayList<>();
			sql.append("select count(*) from ").append(tableName);
			// "1=1" lets every condition start with " and ", and an empty map matches all rows.
			// For example, {a=x} gives "select count(*) from t where 1=1 and a = ?".
			sql.append(" where 1=1");
			for (Map.Entry<String, String> entry : whereClauses.entrySet()) {
				sql.append(" and ").append(entry.getKey()).append(" = ?");
				values.add(entry.getValue());
			}
			logger.info(sql.toString());
	
			// values are bound as parameters instead of being concatenated into the SQL
			try (PreparedStatement stmt = connection.prepareStatement(sql.toString())) {
				for (int i = 0; i < values.size(); i++) {
					stmt.setString(i + 1, values.get(i));
				}
				ResultSet rs = stmt.executeQuery();
				Long rows = 0L;
				if (rs.next()) {
					rows = rs.getLong(1);
				}
		
				if (rows>0){
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DALException(ex);
		} finally {
			DBUtil.getInstance().closeConnection(connection);
		}
	}
}
