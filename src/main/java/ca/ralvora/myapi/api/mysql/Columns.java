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

	public String getName(){
		return name;
	}

	public String getType(){
		return type;
	}

	public boolean isAutoIncrement(){
		return autoIncrement;
	}
}
