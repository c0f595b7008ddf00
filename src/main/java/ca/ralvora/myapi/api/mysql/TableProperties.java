package ca.ralvora.myapi.api.mysql;

import ca.ralvora.myapi.DataManager;
import ca.ralvora.myapi.api.mysql.exception.IllegalTypeException;

/**
 * Holds a table name, column names and, optionally, values. The arrays are stored as given, not
 * copied, so later changes by the caller show through the getters.
 */
public class TableProperties {

	private String tableName;
	private String[] columnName;
	private Object[] values;
	
	public TableProperties(String tableName, String[] columnNames, Object[] value) throws IllegalTypeException, IllegalArgumentException{
		// The null checks run first, so a null name or column array throws
		// IllegalArgumentException even when the values also hold unsupported types.
		if(tableName == null || columnNames == null){
			throw new IllegalArgumentException("An argument is null.");
		}
		// Fails before any field is set if DataManager does not support a value's type.
		if(!DataManager.checkAllValues(value)){
			throw new IllegalTypeException("This type is not supported by MyApi. Types supported : Integer, Double, String, Character, Float, Boolean and Long");
		}
		this.tableName = tableName;
		columnName = columnNames;
		values = value;
	}
	
	/**Create a poperties to create a table or check if a table or a column exists
	 * 
	 * @param tableName Name of the table
	 * @param columnNames list of the table columns
	 * 
	 * @throws IllegalArgumentException If one argument is null
	 */
	public TableProperties(String tableName, String[] columnNames) throws IllegalArgumentException{
		if(tableName == null || columnNames == null){
			throw new IllegalArgumentException("An argument is null.");
		}
		// values stays null with this constructor, so getValues returns null.
		this.tableName = tableName;
		columnName = columnNames;
	}
	
	/**
	 * @return Name of the table
	 */
	public String getTableName(){
		return tableName;
	}
	
	/**
	 * @return list of the table columns
	 */
	public String[] getColumnName(){
		return columnName;
	}
	
	/**
	 * @return list of the values
	 */
	public Object[] getValues(){
		return values;
	}
}
