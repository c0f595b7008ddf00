package ca.ralvora.myapi.api;

import ca.ralvora.myapi.DataManager;
import ca.ralvora.myapi.api.mysql.Columns;
import ca.ralvora.myapi.api.mysql.Condition;
import ca.ralvora.myapi.api.mysql.TableProperties;
import ca.ralvora.myapi.api.mysql.exception.LengthTableException;

import java.sql.SQLException;
import java.util.List;

/**
 * Front over a single DataManager. Every call returns MYAPI_NOT_INITIALISE, or a TableData holding
 * it, until one init overload has run. After that the call is passed straight to the DataManager.
 */
public class MyApi{

	/**
	 * Set by the first init call only and never cleared afterwards, not even by disconnect.
	 */
	private DataManager datamanager = null;
	/**
	 * True only when the SQLite init overload was the first init call. Only createTable reads it.
	 */
	private boolean sqlite = false;
	
	/**Initialise MyApi.
	 *
	 * @param host The hostname of your mysql database. e.g. 127.0.0.1
	 * @param port
	 * Port of your mysql database. e.g.3306
	 * @param userName Username to access the database. e.g. root
	 * @param password Password to access the database.
	 * @param databaseName The name of the database you want to use. e.g. minecraft
	 */
	public void init(String host, int port, String userName, String password, String databaseName){
		// Any later init call, of either kind, is silently ignored. Host, database or file cannot
		// be switched without a new MyApi.
		if(datamanager == null){
			datamanager = new DataManager(host, port, userName, password, databaseName);
		}
	}

	/**Initialise MyApi with a sqlite database.
	 *
	 * @param path Path of the sqlite database file.
	 */
	public void init(String path){
		if(datamanager == null){
			// Set only inside this guard, so an instance first set up for MySQL never turns into
			// SQLite.
			sqlite = true;
			datamanager = new DataManager(path);
		}
	}
	
	/**Initialize the connexion with the database.
	 * 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public ApiResponse connect() throws ClassNotFoundException, SQLException{
		// SUCCESS is returned only if DataManager.connect did not throw. A failed connection
		// surfaces as an exception, never as the ERROR status.
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		datamanager.connect();
		return ApiResponse.SUCCESS;
	}
	
	/**Close the current database connection
	 * 
	 * @throws SQLException
	 */
	public ApiResponse disconnect() throws SQLException{
		// The DataManager is kept after disconnecting, so connect can be called again on the same
		// instance without a new init.
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		datamanager.disconnect();
		return ApiResponse.SUCCESS;
	}
	
	/**Create a table in the database
	 * 
	 * @param tableName      Name of the table you want to create
	 * @param listcolumns  A list of columns of the table
	 * @param existCondition Existence condition used when creating the table
	 * 
	 * @throws IllegalArgumentException Throw if one of the arguments is null
	 */
	public ApiResponse createTable(String tableName, List<Columns> listcolumns, boolean existCondition) throws IllegalArgumentException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		// Table creation is the only step with a separate SQLite path. All other calls use the
		// same DataManager methods for both kinds of database.
		if(sqlite){
			return datamanager.createTableSqLite(tableName, listcolumns, existCondition);
		}
		return datamanager.createTable(tableName, listcolumns, existCondition);
	}
	
	/**Delete the table of your database name if this one exist.
	 *
	 * @param tableName  name of the table
	 * @throws IllegalArgumentException  Throw if one of the arguments is null
	 */
	public ApiResponse deleteTable(String tableName) throws IllegalArgumentException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.deleteTable(tableName);
	}
	
	/**Insert a line with the specified values in the given columns.
	 *
	 * @param tableProperties Table name, column names and values to insert
	 *
	 * @throws IllegalArgumentException Throw if one of the arguments is null
	 * @throws LengthTableException
	 * @throws SQLException
	 */
	public ApiResponse insertValues(TableProperties tableProperties) throws IllegalArgumentException, LengthTableException, SQLException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.insertValues(tableProperties);
	}

	/**Update values in the table who match the condition.
	 *
	 * @param tableProperties Class who contain information of the table
	 * @param condition Condition of the rows to update
	 *
	 * @throws IllegalArgumentException Throw if one of the arguments is null
	 * @throws LengthTableException
	 */
	public ApiResponse updateValues(TableProperties tableProperties, Condition condition) throws IllegalArgumentException, LengthTableException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.updateValues(tableProperties, condition);
	}

	/**Get data from table with condition if not null
	 * 
	 * @param tableProperties contain table name and values and name of the columns you want to use
	 * @param condition Condition of the get, null for not condition
	 * 
	 * @return TableData containing the data
	 * 
	 * @throws IllegalArgumentException Throw if one of the arguments is null
	 * @throws LengthTableException
	 */
	public TableData selectValues(TableProperties tableProperties, Condition condition) throws IllegalArgumentException, LengthTableException{
		// The data part is null in this response, so callers must check the ApiResponse before
		// reading any data.
		if(datamanager == null){return new TableData(ApiResponse.MYAPI_NOT_INITIALISE, null);}
		return datamanager.selectValues(tableProperties, condition);
	}
	
	/**Count how many lines are in the table
	 * 
 	 * @param tableProperties contain table name and values and name of the columns you want to use
 	 * @param condition Condition of the rows to count
 	 * 
	 * @return TableData containing the number of lines
	 * 
	 * @throws IllegalArgumentException
	 * @throws LengthTableException
	 */
	public TableData countRows(TableProperties tableProperties, Condition condition) throws IllegalArgumentException, LengthTableException{
		// Same as selectValues: no count is available before init, only the status with null data.
		if(datamanager == null){return new TableData(ApiResponse.MYAPI_NOT_INITIALISE, null);}
		return datamanager.countRows(tableProperties, condition);
	}
	
	/**Delete the row(s) of the table who match the defined condition
	 * 
	 * @param tableName name of the table where the row(s) is in
	 * @param condition Condition of the row(s)
	 * 
	 * @throws IllegalArgumentException
	 */
	public ApiResponse deleteRow(String tableName, Condition condition) throws IllegalArgumentException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.deleteRow(tableName, condition);
	}
	
	/**Add column(s) to your table.
	 * 
	 * @param tableName Name of the table where you want to add column(s)
	 * @param listColumns Columns to add
	 * 
	 * @throws IllegalArgumentException If one argument is null
	 */
	public ApiResponse addColumns(String tableName, List<Columns> listColumns, boolean hisIgnore) throws IllegalArgumentException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.addColumns(tableName, listColumns, hisIgnore);
	}
	
	/**Change Column in a table
	 * 
	 * @param tableName Name of table you want to change
	 * @param oldColumnName Name of the column to be change
	 * @param newColumn The new column definition
	 * 
	 * @throws IllegalArgumentException If one argument is null
	 */
	public ApiResponse changeColumn(String tableName, String oldColumnName, Columns newColumn, boolean hisIgnore) throws IllegalArgumentException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.changeColumn(tableName, oldColumnName, newColumn, hisIgnore);
	}
	
	/**Remove a column
	 * 
	 * @param tableName Name of the table the column is in
	 * @param columnName Name of the column you want to remove
	 * 
	 * @throws IllegalArgumentException If one argument is null
	 */
	public ApiResponse removeColumn(String tableName, String columnName, boolean hisIgnore) throws IllegalArgumentException{
		if(datamanager == null){return ApiResponse.MYAPI_NOT_INITIALISE;}
		return datamanager.removeColumn(tableName, columnName, hisIgnore);
	}
	
	/**Check if a table exists.
	 * 
	 * @param tableName Name of the table you want to check if exist
	 * 
	 * @return TableData telling if the table exist.
	 * 
	 * @throws IllegalArgumentException If one argument is null
	 */
	public TableData checkIfTableExist(String tableName) throws IllegalArgumentException{
		// Before init this answers neither yes nor no; only the status is set, so test it first.
		if(datamanager == null){return new TableData(ApiResponse.MYAPI_NOT_INITIALISE, null);}
		return datamanager.checkIfTableExist(tableName);
	}
	
	/**Check if a column exists
	 * 
	 * @param tableName Name of the table the column is in
	 * @param columnName Name of the column you want to check
	 * 
	 * @return TableData telling if the column exist in the table.
	 * 
	 * @throws IllegalArgumentException If one argument is null
	 */
	public TableData checkIfColumnExist(String tableName, String columnName) throws IllegalArgumentException{
		if(datamanager == null){return new TableData(ApiResponse.MYAPI_NOT_INITIALISE, null);}
		return datamanager.checkIfColumnExist(tableName, columnName);
	}
	
}
