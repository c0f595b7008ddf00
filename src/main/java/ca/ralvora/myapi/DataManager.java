/*
 * Turns table names, column lists and an optional one-column equality Condition into SQL text, and
 * runs it over a single JDBC connection. The constructor picks MySQL or SQLite. Statements and
 * queries pass through prepare, which appends the WHERE clause and binds the given values first
 * and the condition's value last. execute and read check for an open connection before touching
 * it, and read and executeOrError turn SQLException into an ERROR status. Query results are copied
 * into plain objects before their statement closes. connect must come first; after disconnect,
 * calls report no connection until connect is called again.
 */
package ca.ralvora.myapi;

import ca.ralvora.myapi.api.ApiResponse;
import ca.ralvora.myapi.api.TableData;
import ca.ralvora.myapi.api.mysql.Columns;
import ca.ralvora.myapi.api.mysql.Condition;
import ca.ralvora.myapi.api.mysql.TableProperties;
import ca.ralvora.myapi.api.mysql.exception.LengthTableException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

/**
 * Runs the SQL of every MyApi call. A refused statement answers ERROR, no open connection DATABASE_NOT_CONNECT.
 */
public class DataManager {

	private final String driver;
	private final String url;
	private final String userName;
	private final String password;
	/**
	 * This is the only mutable field: null before connect and after disconnect, and every path
	 * that uses it checks for null first.
	 */
	private Connection connection = null;

	public DataManager(String host, int port, String userName, String password, String databaseName){
		this("com.mysql.cj.jdbc.Driver", "jdbc:mysql://" + host + ":" + port + "/" + databaseName, userName, password);
	}

	public DataManager(String path){
		// A SQLite file needs no credentials, so getConnection receives null for both.
		this("org.sqlite.JDBC", "jdbc:sqlite:" + path, null, null);
	}

	private DataManager(String driver, String url, String userName, String password){
		this.driver = driver;
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	/**Load the driver and open the connection.
	 */
	public void connect() throws ClassNotFoundException, SQLException{
		// Throws ClassNotFoundException when this driver's class is not on the classpath, before
		// any connection attempt.
		Class.forName(driver);
		connection = DriverManager.getConnection(url, userName, password);
	}

	public void disconnect() throws SQLException{
		if(connection != null){
			connection.close();
			// Clearing the field makes later calls answer DATABASE_NOT_CONNECT and lets connect
			// open a fresh connection.
			connection = null;
		}
	}

	public ApiResponse createTable(String tableName, List<Columns> listColumns, boolean existCondition){
		// %s receives the column's type, so INTEGER becomes INTEGER AUTO_INCREMENT PRIMARY KEY.
		return createTable(tableName, listColumns, existCondition, "%s AUTO_INCREMENT PRIMARY KEY");
	}

	public ApiResponse createTableSqLite(String tableName, List<Columns> listColumns, boolean existCondition){
		// The text has no %s, so String.format drops the given type and the column is always
		// INTEGER PRIMARY KEY AUTOINCREMENT.
		return createTable(tableName, listColumns, existCondition, "INTEGER PRIMARY KEY AUTOINCREMENT");
	}

	/**
	 * @param autoIncrement Type of the auto-increment column, %s standing for its given type
	 */
	private ApiResponse createTable(String tableName, List<Columns> listColumns, boolean existCondition, String autoIncrement){
		checkNotNull(tableName, listColumns);
		StringJoiner columns = new StringJoiner(", ", " (", ")");
		for(Columns column : listColumns){
			columns.add(column.getName() + " " + (column.isAutoIncrement() ? String.format(autoIncrement, column.getType()) : column.getType()));
		}
		// For example, "CREATE TABLE IF NOT EXISTS example (id INTEGER AUTO_INCREMENT PRIMARY KEY,
		// name VARCHAR(32), age INTEGER)".
		return executeOrError("CREATE TABLE " + (existCondition ? "IF NOT EXISTS " : "") + tableName + columns, null);
	}

	public ApiResponse deleteTable(String tableName){
		checkNotNull(tableName);
		// IF EXISTS makes dropping an absent table still answer SUCCESS.
		return executeOrError("DROP TABLE IF EXISTS " + tableName, null);
	}

	public ApiResponse insertValues(TableProperties tableProperties) throws LengthTableException, SQLException{
		// This throws LengthTableException before any SQL is built when the counts differ.
		String[] columnNames = checkLength(tableProperties);
		// This calls execute rather than executeOrError, so a refused insert throws SQLException
		// to the caller. Columns name and age give "INSERT INTO example (name, age) VALUES (?,
		// ?)".
		return execute("INSERT INTO " + tableProperties.getTableName() + " (" + String.join(", ", columnNames) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(columnNames.length, "?")) + ")", null, tableProperties.getValues());
	}

	public ApiResponse updateValues(TableProperties tableProperties, Condition condition) throws LengthTableException{
		String[] columnNames = checkLength(tableProperties);
		checkNotNull(condition);
		// Columns name and age give "SET name = ?, age = ?". prepare then appends "WHERE col = ?"
		// and binds the condition's value after the new values.
		return executeOrError("UPDATE " + tableProperties.getTableName() + " SET " + String.join(" = ?, ", columnNames) + " = ?",
				condition, tableProperties.getValues());
	}

	/**
	 * @return TableData holding a List of Object[], one a row
	 */
	public TableData selectValues(TableProperties tableProperties, Condition condition){
		checkNotNull(tableProperties);
		// The query is built and run inside the lambda, so it only runs after read has found a
		// connection.
		return read(() -> rows("SELECT " + String.join(", ", tableProperties.getColumnName()) + " FROM " + tableProperties.getTableName(), condition));
	}

	public TableData countRows(TableProperties tableProperties, Condition condition){
		checkNotNull(tableProperties);
		// COUNT(*) yields one row with one column. Casting through Number accepts whichever
		// numeric class the driver returns.
		return read(() -> ((Number) rows("SELECT COUNT(*) FROM " + tableProperties.getTableName(), condition).get(0)[0]).intValue());
	}

	public ApiResponse deleteRow(String tableName, Condition condition){
		checkNotNull(tableName, condition);
		return executeOrError("DELETE FROM " + tableName, condition);
	}

	/**
	 * One ALTER TABLE a column, up to the first one refused.
	 */
	public ApiResponse addColumns(String tableName, List<Columns> listColumns, boolean hisIgnore){
		checkNotNull(tableName, listColumns);
		for(Columns column : listColumns){
			ApiResponse response = executeOrError(alterTable(tableName, hisIgnore) + "ADD COLUMN " + column.getName() + " " + column.getType(), null);
			// The loop stops at the first status other than SUCCESS, including
			// DATABASE_NOT_CONNECT. Columns added before that point stay added.
			if(response != ApiResponse.SUCCESS){return response;}
		}
		// This status comes from here only when every column succeeded or the list was empty. An
		// empty list still reports whether a connection is open.
		return connection == null ? ApiResponse.DATABASE_NOT_CONNECT : ApiResponse.SUCCESS;
	}

	public ApiResponse changeColumn(String tableName, String oldColumnName, Columns newColumn, boolean hisIgnore){
		checkNotNull(tableName, oldColumnName, newColumn);
		// For example, "ALTER IGNORE TABLE people CHANGE name nick VARCHAR(2)".
		return executeOrError(alterTable(tableName, hisIgnore) + "CHANGE " + oldColumnName + " " + newColumn.getName() + " " + newColumn.getType(), null);
	}

	public ApiResponse removeColumn(String tableName, String columnName, boolean hisIgnore){
		checkNotNull(tableName, columnName);
		return executeOrError(alterTable(tableName, hisIgnore) + "DROP COLUMN " + columnName, null);
	}

	public TableData checkIfTableExist(String tableName){
		checkNotNull(tableName);
		return exists(tableName, null);
	}

	public TableData checkIfColumnExist(String tableName, String columnName){
		checkNotNull(tableName, columnName);
		return exists(tableName, columnName);
	}

	/**
	 * @return True if every value is of a type that MyApi supports
	 */
	public static boolean checkAllValues(Object[] values){
		// The cast passes the array as one vararg, not as its separate elements.
		checkNotNull((Object) values);
		for(Object value : values){
			// A null element fails every instanceof test and gives false. An empty array gives
			// true.
			if(!(value instanceof Integer || value instanceof Double || value instanceof String || value instanceof Character
					|| value instanceof Float || value instanceof Boolean || value instanceof Long)){
				return false;
			}
		}
		return true;
	}

	private static void checkNotNull(Object... arguments){
		for(Object argument : arguments){
			if(argument == null){
				// This throws at the first null, so checks listed after it are skipped.
				throw new IllegalArgumentException("An argument is null.");
			}
		}
	}

	private static String[] checkLength(TableProperties tableProperties) throws LengthTableException{
		checkNotNull(tableProperties);
		checkNotNull((Object) tableProperties.getValues());
		// For example, one column name with two values throws here.
		if(tableProperties.getColumnName().length != tableProperties.getValues().length){
			throw new LengthTableException("The number of column names and of values are not the same.");
		}
		return tableProperties.getColumnName();
	}

	private static String alterTable(String tableName, boolean hisIgnore){
		// The trailing space lets callers append their clause directly, as in "ALTER IGNORE TABLE
		// people DROP COLUMN city".
		return "ALTER " + (hisIgnore ? "IGNORE " : "") + "TABLE " + tableName + " ";
	}

	/**
	 * Adds the condition's WHERE, then binds the values and the condition's value.
	 */
	private PreparedStatement prepare(String sql, Condition condition, Object... values) throws SQLException{
		PreparedStatement statement = connection.prepareStatement(condition == null ? sql : sql + " WHERE " + condition.getColumnName() + " = ?");
		// List.of throws NullPointerException on a null value, and copying into an ArrayList makes
		// room to append the condition's value.
		List<Object> parameters = new ArrayList<>(List.of(values));
		if(condition != null){parameters.add(condition.getValue());}
		// JDBC parameters are numbered from 1. Values fill the placeholders in order, then the
		// condition's value fills the WHERE placeholder.
		for(int i = 0; i < parameters.size(); i++){
			Object parameter = parameters.get(i);
			// A Character is bound as its one-letter String.
			statement.setObject(i + 1, parameter instanceof Character ? parameter.toString() : parameter);
		}
		return statement;
	}

	private ApiResponse execute(String sql, Condition condition, Object... values) throws SQLException{
		// This check comes before prepare, which would otherwise use a null connection.
		if(connection == null){return ApiResponse.DATABASE_NOT_CONNECT;}
		// try-with-resources closes the statement even when executeUpdate throws. The SQLException
		// then propagates.
		try(PreparedStatement statement = prepare(sql, condition, values)){
			statement.executeUpdate();
		}
		return ApiResponse.SUCCESS;
	}

	private ApiResponse executeOrError(String sql, Condition condition, Object... values){
		try{
			return execute(sql, condition, values);
		}catch(SQLException e){
			return ApiResponse.ERROR;
		}
	}

	/**
	 * @return TableData holding a Boolean: does the table, or its column if not null, exist
	 */
	private TableData exists(String tableName, String columnName){
		return read(() -> {
			// A null columnName looks up the table through getTables, and any other value looks up
			// the column through getColumns, both within the connection's current catalog.
			try(ResultSet result = columnName == null ? connection.getMetaData().getTables(connection.getCatalog(), null, tableName, null)
					: connection.getMetaData().getColumns(connection.getCatalog(), null, tableName, columnName)){
				// The result is true when at least one matching metadata row exists.
				return result.next();
			}
		});
	}

	/**
	 * @return TableData holding what the reader reads, unless not connected or refused
	 */
	private TableData read(Reader reader){
		if(connection == null){return new TableData(ApiResponse.DATABASE_NOT_CONNECT, null);}
		try{
			return new TableData(ApiResponse.SUCCESS, reader.read());
		}catch(SQLException e){
			// On ERROR the data is null.
			return new TableData(ApiResponse.ERROR, null);
		}
	}

	private List<Object[]> rows(String sql, Condition condition) throws SQLException{
		// Only the condition's value is bound, and the statement and result set close once the
		// rows are copied.
		try(PreparedStatement statement = prepare(sql, condition); ResultSet result = statement.executeQuery()){
			List<Object[]> rows = new ArrayList<>();
			int columnCount = result.getMetaData().getColumnCount();
			while(result.next()){
				Object[] row = new Object[columnCount];
				for(int i = 0; i < columnCount; i++){
					// Result columns start at 1, so column i + 1 goes to index i.
					row[i] = result.getObject(i + 1);
				}
				rows.add(row);
			}
			// An empty result gives an empty list.
			return rows;
		}
	}

	/**
	 * Serves like Supplier, but read may throw SQLException so that read can map it to ERROR.
	 */
	private interface Reader {
		Object read() throws SQLException;
	}
}
