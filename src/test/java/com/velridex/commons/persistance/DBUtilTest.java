/*
 * Tests DBUtil against PostgreSQL. Before each test, dbutil_test is rebuilt with rows 1 and 2. The
 * tests then cover sharing and reopening of the DBConnectionUtil connection, connectivity and
 * query probes, results read as a header row followed by data rows, and insert, update and delete.
 * The open helper makes a fresh connection on each call from an explicit URL, user and driver.
 */
package com.velridex.commons.persistance;

import static org.junit.jupiter.api.Assertions.*;

import com.velridex.commons.exception.DALException;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs against the PostgreSQL database that database.properties names.
 */
class DBUtilTest {

	static final String URL = "jdbc:postgresql://localhost:5432/velridex";
	static final String USER = "velridex";
	static final String PASSWORD = "velridex";
	static final String DRIVER = "org.postgresql.Driver";

	final DBUtil db = DBUtil.getInstance();

	@BeforeEach
	void createTable() throws DALException {
		// Dropping and recreating the table means each test starts with exactly two rows, whatever
		// an earlier test inserted or deleted.
		db.update("drop table if exists dbutil_test");
		db.update("create table dbutil_test (id varchar(10), name varchar(20))");
		db.update("insert into dbutil_test values ('1', 'one'), ('2', 'two')");
	}

	Connection open() throws Exception {
		return db.getConnection(URL, USER, PASSWORD, DRIVER);
	}

	@Test
	void sharedConnectionIsHandedOutAgainAndReopenedOnceClosed() throws Exception {
		Connection configured = db.getConnection();
		assertEquals("velridex", configured.getCatalog());
		db.closeConnection(configured);
		assertFalse(db.isConnected(configured));

		Connection shared = DBConnectionUtil.getInstance().getConnection();
		assertSame(shared, DBConnectionUtil.getInstance().getConnection());
		// The one-argument getData closes the shared connection after use. The next getConnection
		// therefore hands out a new, open connection.
		db.getData("select id from dbutil_test");
		assertFalse(db.isConnected(shared));
		Connection reopened = DBConnectionUtil.getInstance().getConnection();
		assertNotSame(shared, reopened);
		assertTrue(db.isConnected(reopened));
	}

	@Test
	void testsConnectivityAndQueriesAndClosesTheirConnections() throws Exception {
		assertTrue(db.testConnectionConnectivity(URL, USER, PASSWORD, DRIVER));
		assertFalse(db.testConnectionConnectivity(URL, USER, "wrong", DRIVER));
		// The ApplicationName tag marks the sessions that testQuery opens. The pg_stat_activity
		// count below then shows that neither the passing nor the failing probe left a session
		// open.
		String url = URL + "?ApplicationName=dbutil_test_query";
		assertTrue(db.testQuery(url, USER, PASSWORD, DRIVER, "select name from dbutil_test"));
		assertFalse(db.testQuery(url, USER, PASSWORD, DRIVER, "select missing from dbutil_test"));

		String sessions = "select count(*) from pg_stat_activity where application_name = 'dbutil_test_query'";
		assertEquals(0L, db.getRowsCount(open(), sessions));
	}

	@Test
	void readsHeaderRowRowsColumnNamesAndCounts() throws Exception {
		List<List<String>> expected = List.of(List.of("id", "name"), List.of("1", "one"), List.of("2", "two"));
		assertEquals(expected, db.getData("select id, name from dbutil_test order by id"));
		assertEquals(expected, db.getData(open(), "select id, name from dbutil_test order by id"));
		// Duplicate labels are kept: aliasing id as name gives the header name, name.
		assertEquals(List.of(List.of("name", "name"), List.of("1", "one")), db.getData("select id as name, name from dbutil_test where id = '1'"));
		String countRows = db.getQuery("count-rows.sql");
		// getQuery returns the text of the count-rows.sql resource verbatim, including its
		// newlines.
		assertEquals("select count(*)\nfrom dbutil_test\n", countRows);
		assertEquals(2L, db.getRowsCount(open(), countRows));
		Connection connection = open();
		assertEquals(List.of("name", "id"), db.getColumnNames(connection, "select name, id from dbutil_test"));
		db.closeConnection(connection);

		// On a closed connection, getData and getRowsCount fail with DALException, while
		// getColumnNames throws IllegalStateException.
		assertThrows(DALException.class, () -> db.getData(connection, "select 1"));
		assertThrows(DALException.class, () -> db.getRowsCount(connection, "select 1"));
		assertThrows(IllegalStateException.class, () -> db.getColumnNames(connection, "select 1"));
	}

	@Test
	void insertsUpdatesAndDeletesOnSharedConnection() throws Exception {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", "3");
		// The value holds a quote, a semicolon and a percent sign, so insert and isRowExists must
		// treat them as plain data.
		row.put("name", "it's; 50%");
		DbQueryUtil query = DbQueryUtil.getInstance();
		assertFalse(query.isRowExists(null, "dbutil_test", row));
		assertEquals(1, db.insert("dbutil_test", row));
		assertTrue(query.isRowExists(open(), "dbutil_test", row));

		assertEquals(1, db.update("update dbutil_test set name = 'three' where id = '3'"));
		// delete matches every column in the map. After the update, the old name matches 0 rows;
		// once the map holds name three, it matches 1.
		assertEquals(0, db.delete("dbutil_test", row));
		row.put("name", "three");
		assertEquals(1, db.delete("dbutil_test", row));
		assertFalse(query.isRowExists(null, "dbutil_test", Map.of("id", "3")));
		Connection connection = open();
		// A failing lookup on an unknown column raises DALException and still leaves the given
		// connection closed.
		assertThrows(DALException.class, () -> query.isRowExists(connection, "dbutil_test", Map.of("missing", "3")));
		assertFalse(db.isConnected(connection));
		assertThrows(DALException.class, () -> db.update("update missing_table set id = '1'"));
	}
}
