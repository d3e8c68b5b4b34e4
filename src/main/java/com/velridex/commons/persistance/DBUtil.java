package com.velridex.commons.persistance;

import com.velridex.commons.dev.SysOut;
import com.velridex.commons.exception.DALException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBUtil {

	/**
	 * This singleton instance
	 */
	private static final DBUtil instance = new DBUtil();
	static Logger logger = LogManager.getLogger(DBUtil.class);

	public static DBUtil getInstance() {
		return instance;
	}
	
	/**
	 * Creates and returns a database connection instance of the given applications database.
	 * 
	 * @return	A <code>java.sql.Connection</code> connecting connection
	 * 
	 * @throws DALException
	 */
	public Connection getConnection() throws DALException {
		try {
			Properties prop = new Properties();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			try (InputStream stream = loader.getResourceAsStream("META-INF/spring/properties/database.properties")) {
				prop.load(stream);
			}
			
			// Loading the driver class registers it with DriverManager before the connect call.
			Class.forName(prop.getProperty("jdbc.driverClass"));
			logger.debug("Database Driver Loaded");
			Connection con = DriverManager.getConnection(prop.getProperty("jdbc.url"), prop.getProperty("jdbc.username"), prop.getProperty("jdbc.password"));
			logger.debug("Connected to the database");
			return con;
	    } catch (ClassNotFoundException ex) {
			throw new DALException(ex);
		} catch (SQLException ex) {
			throw new DALException(ex);
		} catch (IOException ex) {
			throw new DALException(ex);
		}

	}
	
	/**
	 * Creates and returns a database connection instance of the given database host.
	 * 
	 * @return	A <code>java.sql.Connection</code> connecting connection
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws SQLException
	 * @throws IllegalAccessException
	 */
	public Connection getConnection(String dataSourceUri, String username, String password, String driver) throws ClassNotFoundException, InstantiationException, SQLException, IllegalAccessException {
		logger.debug("dataSourceUri: " + dataSourceUri);
		logger.debug("username: " + username);
		logger.debug("driver: " + driver);
		Class.forName(driver);
		logger.debug("Database Driver Loaded");
		
        Connection con = DriverManager.getConnection(dataSourceUri, username, password);

		logger.debug("Connected to the database");
		return con;
	}

	/**
	 * Closes the given connection instance.
	 * 
	 * @param con A <code>java.sql.Connection</code> instance to close
	 */
	public void closeConnection(Connection con) {
		try {
			if (con != null && !con.isClosed()) {
				con.close();
				logger.debug("Disconnected from database");
			} else {
				logger.debug("Already Disconnected from database");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a connection can be opened and is reported as open. Any exception
	 * gives false. The finally block closes a connection the try block left open.
	 */
	public boolean testConnectionConnectivity(String dataSourceUri, String username, String password, String driver){
		boolean connected = false;
		Connection con = null;
		try {
			con = getConnection(dataSourceUri, username, password, driver);
			if (con != null && !con.isClosed()) {
				con.close();
				connected = true;
			}
		} catch (Exception e) {
			connected = false;
		} finally {
			try {
				if (con != null && !con.isClosed()) {
					con.close();
				}
			} catch (Exception e) {
			}
		}
		return connected;
	}
	

	/**
	 * Tests the given query whether it can be executed within the provided Database.
	 * 
	 * @param dataSourceUri		Database Location
	 * @param username
	 * @param password
	 * @param driver
	 * @param query SQL Query
	 * @return true will be returned if the query can be executed within the provided Database, otherwise false will be returned
	 */
	public boolean testQuery(String dataSourceUri, String username, String password, String driver, String query){
		boolean connected = false;
		
		try (Connection con = getConnection(dataSourceUri, username, password, driver);
				Statement stmt = con.createStatement()) {
			stmt.executeQuery(query);
			connected = true;
		} catch (Exception e) {
			connected = false;
		}
		
		return connected;
	}

	/**
	 * Executes the given query within the default Database and returns all data within
	 * the result set as a two dimensional arrays list, where the first row represents
	 * the column headers
	 * 
	 * @param query SQL Query
	 * @return A <code>java.util.List</code> containing <b>java.util.List</b> objects
	 * 
	 * @throws DALException
	 */
	public List<List<String>> getData(String query) throws DALException {
		try {
			return getData(DBConnectionUtil.getInstance().getConnection(), query);
		} catch (SQLException ex) {
			throw new DALException(ex);
		} catch (IllegalAccessException ex) {
			throw new DALException(ex);
		} catch (InstantiationException ex) {
			throw new DALException(ex);
		} catch (ClassNotFoundException ex) {
			throw new DALException(ex);
		}
	}

	/**
	 * Executes the given query within the given Database and returns all data within the result set.
	 * 
	 * @param con		Database connection, closed after the query
	 * @param query SQL Query
	 * @return A <code>java.util.List</code> containing <b>java.util.List</b> objects
	 * @throws DALException
	 * @throws SQLException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	public List<List<String>> getData(Connection con, String query) throws DALException, SQLException, IllegalAccessException, InstantiationException, ClassNotFoundException {
		if (con == null || con.isClosed()) {
			throw new DALException("Unable to connect to the Database.");
		}
		
		try (Statement stmt = con.createStatement()) {
			ResultSet rs = stmt.executeQuery(query);
			
			List<String> columnNames = getInstance().getColumnNames(rs);
			List<List<String>> dataList = new ArrayList<List<String>>();
			dataList.add(columnNames);
			
			int colsCount = columnNames.size();
			while(rs.next()){
				List<String> rowString = new ArrayList<String>();				
				for (int i = 0; i < colsCount; i++) {
					// Values are read by position, so columns that share a name keep their own values.
					rowString.add(rs.getString(i + 1));
				}
				dataList.add(rowString);
			}		
			
			return dataList;
		} finally {
			// The connection is closed after every row has been read, or when the query fails.
			getInstance().closeConnection(con);
		}
	}
	
	/**
	 * Executes the given query within the given Database and returns the number of rows within
	 * the result set.
	 * 
	 * @param con The connection to use, closed after the query
	 * @param query The query to run. It suppose to be a (select count(*))-only query
	 * @return		Number of result set rows.
	 * @throws DALException
	 * @throws SQLException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	public Long getRowsCount(Connection con, String query) throws DALException, SQLException, IllegalAccessException, InstantiationException, ClassNotFoundException {
		if (con == null || con.isClosed()) {
			throw new DALException("Unable to connect to the Database.");
		}
		
		try (Statement stmt = con.createStatement()) {
			ResultSet rs = stmt.executeQuery(query);
			
			Long rows = 0l;
			if(rs.next()){
				rows = rs.getLong(1);
			}		
			
			return rows;
		} finally {
			getInstance().closeConnection(con);
		}
	}

	public List<String> getColumnNames(Connection con, String query) throws SQLException, IllegalAccessException, InstantiationException, ClassNotFoundException {
		if (con == null || con.isClosed()) {
			// Unlike the other methods, a null or closed connection is reported here as
			// IllegalStateException.
			throw new IllegalStateException("Unable to connect to the Database.");
		}
		
		try (Statement stmt = con.createStatement()) {
			ResultSet rs = stmt.executeQuery(query);
			return getColumnNames(rs);
		}
	}

	/**
	 * A null result set gives an empty list.
	 */
	public List<String> getColumnNames(ResultSet rs) throws SQLException {
		List<String> rowString = new ArrayList<String>();				

		if (rs == null) return rowString;
		
		ResultSetMetaData rsMetaData = rs.getMetaData();
		int numberOfColumns = rsMetaData.getColumnCount();
		// JDBC columns are numbered from 1, so the loop runs from 1 to the column count inclusive.
		for (int i = 1; i < numberOfColumns + 1; i++) {
			rowString.add(rsMetaData.getColumnName(i));
		}
		
		SysOut.print(rowString, "DBUtil.getColumnNames");
		
		return rowString;
	}

	/**
	 * Map keys are written into the SQL as column names, and values are bound as string parameters
	 * in the same order. For example, {a=1, b=2} on table t gives "insert into t (a,b) values
	 * (?,?);". Runs on the shared connection.
	 */
	public int insert(String tableName, Map<String, String> data) throws DALException {
		try {
			StringBuilder query = new StringBuilder();
			List<String> colNames = new ArrayList<>();
			List<String> colVals = new ArrayList<>();
			List<String> values = new ArrayList<>();
			
			for (String key : data.keySet()) {
				colNames.add(key);
				colVals.add("?");
				values.add(data.get(key));
			}
			
			query.append("insert into ").append(tableName).append(" (");
			query.append(StringUtils.join(colNames, ','));
			query.append(") values (");
			query.append(StringUtils.join(colVals, ','));
			query.append(");");
			
			try (PreparedStatement stmt = DBConnectionUtil.getInstance().getConnection().prepareStatement(query.toString())) {
				// values are bound as parameters instead of being concatenated into the SQL
				for (int i = 0; i < values.size(); i++) {
					stmt.setString(i + 1, values.get(i));
				}
				System.out.println("DBUtil executing: " + query.toString());
				return stmt.executeUpdate();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DALException(ex);
		}
	}

	/**
	 * Executes the statement exactly as given and returns the affected row count.
	 */
	public int update(String query) throws DALException {
		try (Statement stmt = DBConnectionUtil.getInstance().getConnection().createStatement()) {
			System.out.println("DBUtil executing: " + query);
			return stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw new DALException(ex);
		}
	}
	
	/**
	 * Keys become equality conditions joined by "and", with values bound in order. For example,
	 * {a=1, b=2} gives "delete from t where a = ?  and b = ? ". An empty map leaves nothing after
	 * "where".
	 */
	public int delete(String tableName, Map<String, String> data) throws DALException {
		try {
			StringBuilder query = new StringBuilder();
			List<String> conditions = new ArrayList<>();
			List<String> values = new ArrayList<>();
			
			for (String key : data.keySet()) {
				conditions.add(key + " = ? ");
				values.add(data.get(key));
			}
			
			query.append("delete from ").append(tableName).append(" where ");
			query.append(StringUtils.join(conditions, " and "));
			
			try (PreparedStatement stmt = DBConnectionUtil.getInstance().getConnection().prepareStatement(query.toString())) {
				for (int i = 0; i < values.size(); i++) {
					stmt.setString(i + 1, values.get(i));
				}
				System.out.println("DBUtil executing: " + query.toString());
				return stmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw new DALException(ex);
		}
	}

	/**
	 * An exception from isClosed counts as not connected.
	 */
	public boolean isConnected(Connection connection) {
		try {
			if (connection != null && !connection.isClosed()) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads META-INF/sql/ plus queryPath with the platform default charset. Every line, the last
	 * included, is followed by "\n". A missing resource yields a null stream, which
	 * InputStreamReader rejects with NullPointerException.
	 */
	public String getQuery(String queryPath) throws IOException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream stream = loader.getResourceAsStream("META-INF/sql/"+queryPath);
		
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
			StringBuilder out = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line);
				out.append("\n");
			}
			return out.toString();
		}
	}
}
