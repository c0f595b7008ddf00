/*
 * Tests MyApi end to end, mostly on a fresh SQLite file per test. Before each test, a database in
 * JUnit's temporary folder is opened and the people table is filled with ann 30 and bob 40, with
 * ids 1 and 2. Helpers assert SUCCESS before unwrapping TableData, and render rows as "id name
 * age" strings for comparison. The last test points the api field at a MariaDB server from the
 * MYAPI_* settings and drops leftover tables first, so its ids also start at 1.
 */
package ca.ralvora.myapi.api;

import static ca.ralvora.myapi.api.ApiResponse.*;
import static org.junit.jupiter.api.Assertions.*;

import ca.ralvora.myapi.api.mysql.Columns;
import ca.ralvora.myapi.api.mysql.Condition;
import ca.ralvora.myapi.api.mysql.TableProperties;
import ca.ralvora.myapi.api.mysql.exception.IllegalTypeException;
import ca.ralvora.myapi.api.mysql.exception.LengthTableException;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs through MyApi on a SQLite file, and on MariaDB for what only it takes.
 */
class MyApiTest {

	/**
	 * id is the auto-increment key, so inserts name only name and age.
	 */
	static final List<Columns> PEOPLE = List.of(new Columns("id", "INTEGER", true), new Columns("name", "VARCHAR(32)"), new Columns("age", "INTEGER"));
	/**
	 * This carries no values and is used only for selects and counts; its column order matches the
	 * row strings built in rows.
	 */
	static final TableProperties EVERYONE = new TableProperties("people", new String[]{"id", "name", "age"});

	/**
	 * JUnit injects a new temporary folder for each test, so test.db starts empty every time.
	 */
	@TempDir
	Path folder;
	MyApi api = new MyApi();

	@BeforeEach
	void openSqLite() throws Exception{
		// init with a file path selects SQLite.
		api.init(folder.resolve("test.db").toString());
		assertEquals(SUCCESS, api.connect());
		fillPeople();
	}

	void fillPeople() throws Exception{
		// The false leaves out IF NOT EXISTS, so an existing people table would make this fail
		// with ERROR.
		assertEquals(SUCCESS, api.createTable("people", PEOPLE, false));
		for(Object[] person : new Object[][]{{"ann", 30}, {"bob", 40}}){
			assertEquals(SUCCESS, api.insertValues(new TableProperties("people", new String[]{"name", "age"}, person)));
		}
	}

	Object data(TableData tableData){
		// Data is null unless the status is SUCCESS, so the status is asserted first.
		assertEquals(SUCCESS, tableData.getResponse());
		return tableData.getData();
	}

	List<String> rows(Condition condition) throws Exception{
		List<Object[]> rows = (List<Object[]>) data(api.selectValues(EVERYONE, condition));
		// For example, row {1, "ann", 30} becomes "1 ann 30".
		return rows.stream().map(row -> row[0] + " " + row[1] + " " + row[2]).toList();
	}

	/** A value of each of the seven types is stored and found again. */
	void storeSevenTypes() throws Exception{
		String[] names = {"i", "d", "s", "c", "f", "b", "l"};
		// These pair by index with names: a Character, a Float and a Long sit beside Integer,
		// Double, String and Boolean.
		Object[] values = {1, 1.5, "text", 'c', 2.5f, true, 5L};
		assertEquals(SUCCESS, api.createTable("types", List.of(new Columns("i", "INTEGER"), new Columns("d", "DOUBLE"), new Columns("s", "TEXT"),
				new Columns("c", "CHAR(1)"), new Columns("f", "FLOAT"), new Columns("b", "BOOLEAN"), new Columns("l", "BIGINT")), false));
		assertEquals(SUCCESS, api.insertValues(new TableProperties("types", names, values)));
		TableProperties table = new TableProperties("types", names);
		for(int i = 0; i < names.length; i++){
			// Each stored value must be found again by an equality condition on its own column.
			// The column name serves as the failure message.
			assertEquals(1, data(api.countRows(table, new Condition(names[i], values[i]))), names[i]);
		}
		// Index 3 is column c; toString compares it as "c" whatever class the driver returns.
		assertEquals("c", ((List<Object[]>) data(api.selectValues(table, null))).get(0)[3].toString());
	}

	@Test
	void insertThenSelectAndCount() throws Exception{
		assertEquals(List.of("1 ann 30", "2 bob 40"), rows(null));
		assertEquals(List.of("2 bob 40"), rows(new Condition("name", "bob")));
		assertEquals(2, data(api.countRows(EVERYONE, null)));
		// Only ann is 30.
		assertEquals(1, data(api.countRows(EVERYONE, new Condition("age", 30))));
		storeSevenTypes();
	}

	@Test
	void updateAndDeleteRowTouchOnlyTheirRows() throws Exception{
		assertEquals(SUCCESS, api.updateValues(new TableProperties("people", new String[]{"age"}, new Object[]{31}), new Condition("name", "ann")));
		assertEquals(SUCCESS, api.deleteRow("people", new Condition("name", "bob")));
		// Only ann's age changed, and bob's row is gone.
		assertEquals(List.of("1 ann 31"), rows(null));
	}

	@Test
	void createTableTwiceOnlyWithExistCondition() throws Exception{
		// Creating an existing table without the flag is refused as ERROR; with it, IF NOT EXISTS
		// gives SUCCESS.
		assertEquals(ERROR, api.createTable("people", PEOPLE, false));
		assertEquals(SUCCESS, api.createTable("people", PEOPLE, true));
		assertEquals(true, data(api.checkIfTableExist("people")));
		assertEquals(SUCCESS, api.deleteTable("people"));
		assertEquals(false, data(api.checkIfTableExist("people")));
	}

	@Test
	void columnsAreAddedAndRemovedButNotChangedOnSqLite() throws Exception{
		// Each of the two columns is added by its own ALTER TABLE.
		assertEquals(SUCCESS, api.addColumns("people", List.of(new Columns("city", "TEXT"), new Columns("zip", "TEXT")), false));
		assertEquals(true, data(api.checkIfColumnExist("people", "zip")));
		assertEquals(SUCCESS, api.removeColumn("people", "city", false));
		assertEquals(false, data(api.checkIfColumnExist("people", "city")));
		// SQLite does not take CHANGE, so this answers ERROR.
		assertEquals(ERROR, api.changeColumn("people", "zip", new Columns("code", "TEXT"), false));
	}

	@Test
	void badCallsAnswerErrorOrThrow() throws Exception{
		// A failed select comes back as an ERROR status, not an exception.
		assertEquals(ERROR, api.selectValues(new TableProperties("none", new String[]{"id"}), null).getResponse());
		// insertValues throws SQLException for a missing table instead of answering ERROR.
		assertThrows(SQLException.class, () -> api.insertValues(new TableProperties("none", new String[]{"id"}, new Object[]{1})));
		// One column name against two values fails before any SQL.
		assertThrows(LengthTableException.class, () -> api.insertValues(new TableProperties("people", new String[]{"name"}, new Object[]{"a", 1})));
		assertThrows(IllegalArgumentException.class, () -> api.deleteRow("people", null));
		// A plain Object is none of the seven types.
		assertThrows(IllegalTypeException.class, () -> new TableProperties("people", new String[]{"age"}, new Object[]{new Object()}));
	}

	@Test
	void callsWaitForInitThenConnect() throws Exception{
		MyApi other = new MyApi();
		assertEquals(MYAPI_NOT_INITIALISE, other.connect());
		// Even with null arguments the answer is MYAPI_NOT_INITIALISE, so the init check comes
		// before any null check.
		assertEquals(MYAPI_NOT_INITIALISE, other.countRows(null, null).getResponse());
		other.init(folder.resolve("other.db").toString());
		// After init but before connect, calls answer DATABASE_NOT_CONNECT.
		assertEquals(DATABASE_NOT_CONNECT, other.deleteTable("people"));
		assertEquals(DATABASE_NOT_CONNECT, other.checkIfTableExist("people").getResponse());
		assertEquals(SUCCESS, api.disconnect());
		assertEquals(DATABASE_NOT_CONNECT, api.selectValues(EVERYONE, null).getResponse());
		assertEquals(SUCCESS, api.connect());
		// Reconnecting to the same file finds the rows from before the disconnect.
		assertEquals(2, data(api.countRows(EVERYONE, null)));
	}

	@Test
	void mariaDbTakesAutoIncrementChangeColumnAndIgnore() throws Exception{
		api = new MyApi();
		Map<String, String> env = System.getenv();
		// These use the same fallbacks as the example when a variable is unset.
		api.init(env.getOrDefault("MYAPI_HOST", "localhost"), Integer.parseInt(env.getOrDefault("MYAPI_PORT", "3306")),
				env.getOrDefault("MYAPI_USER", "root"), env.getOrDefault("MYAPI_PASSWORD", ""), env.getOrDefault("MYAPI_DATABASE", "test"));
		assertEquals(SUCCESS, api.connect());
		assertEquals(SUCCESS, api.deleteTable("people"));
		// Dropping leftovers from earlier runs lets createTable without IF NOT EXISTS succeed and
		// restarts ids at 1.
		assertEquals(SUCCESS, api.deleteTable("types"));
		fillPeople();
		assertEquals(List.of("1 ann 30", "2 bob 40"), rows(null));
		// Only ALTER IGNORE may cut "ann" to "an".
		assertEquals(ERROR, api.changeColumn("people", "name", new Columns("nick", "VARCHAR(2)"), false));
		assertEquals(SUCCESS, api.changeColumn("people", "name", new Columns("nick", "VARCHAR(2)"), true));
		// The renamed column exists under its new name.
		assertEquals(true, data(api.checkIfColumnExist("people", "nick")));
		// IGNORE is also accepted for ADD COLUMN and DROP COLUMN.
		assertEquals(SUCCESS, api.addColumns("people", List.of(new Columns("city", "TEXT")), true));
		assertEquals(SUCCESS, api.removeColumn("people", "city", true));
		assertEquals(false, data(api.checkIfColumnExist("people", "city")));
		// The seven-type round trip is repeated on MariaDB.
		storeSevenTypes();
		assertEquals(SUCCESS, api.disconnect());
	}
}
