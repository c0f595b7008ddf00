package ca.ralvora.myapi.api.mysql;

/**
 * One column of a table: its name, its SQL type (e.g. VARCHAR(32)) and whether it is the table's
 * auto-increment primary key.
 */
public class Columns {

	private String name;
	private String type;
	private boolean autoIncrement;

	public Columns(String name, String type){
		this(name, type, false);
	}

	public Columns(String name, String type, boolean autoIncrement){
		this.name = name;
		this.type = type;
		this.autoIncrement = autoIncrement;
	}

	/**
	 * @return Name of the column
	 */
	public String getName(){
		return name;
	}

	/**
	 * @return SQL type of the column
	 */
	public String getType(){
		return type;
	}

	/**
	 * @return True if the column is the auto-increment primary key
	 */
	public boolean isAutoIncrement(){
		return autoIncrement;
	}
}
