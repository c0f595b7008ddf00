package ca.ralvora.myapi.api.mysql;

/**
 * The rows whose column equals a value: WHERE columnName = value.
 */
public class Condition {

	private String columnName;
	private Object value;

	public Condition(String columnName, Object value){
		this.columnName = columnName;
		this.value = value;
	}

	/**
	 * @return Name of the column
	 */
	public String getColumnName(){
		return columnName;
	}

	/**
	 * @return Value the column must equal
	 */
	public Object getValue(){
		return value;
	}
}
