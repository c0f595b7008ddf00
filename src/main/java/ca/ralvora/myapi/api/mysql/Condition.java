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

	public String getColumnName(){
		return columnName;
	}

	public Object getValue(){
		return value;
	}
}
