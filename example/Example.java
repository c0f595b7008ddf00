/*
 * Runs one session of MyApi calls and prints the status each call returns. It connects, creates
 * the example table, inserts two people, prints every row and the row count, then disconnects.
 * Rerunning against the same database adds two more rows each time.
 */
import ca.ralvora.myapi.api.MyApi;
import ca.ralvora.myapi.api.TableData;
import ca.ralvora.myapi.api.mysql.Columns;
import ca.ralvora.myapi.api.mysql.TableProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * With a path, uses that SQLite file; with none, MariaDB through the MYAPI_* settings.
 */
public class Example {

	public static void main(String[] args) throws Exception{
		MyApi api = new MyApi();
		if(args.length > 0){
			// The first argument is the SQLite file path, so any further arguments are ignored.
			api.init(args[0]);
		}else{
			Map<String, String> env = System.getenv();
			// Unset variables fall back to localhost:3306, user root, an empty password and
			// database test. A non-numeric MYAPI_PORT throws NumberFormatException before any
			// connection.
			api.init(env.getOrDefault("MYAPI_HOST", "localhost"), Integer.parseInt(env.getOrDefault("MYAPI_PORT", "3306")),
					env.getOrDefault("MYAPI_USER", "root"), env.getOrDefault("MYAPI_PASSWORD", ""), env.getOrDefault("MYAPI_DATABASE", "test"));
		}
		System.out.println("connect: " + api.connect());
		// The final true adds IF NOT EXISTS, so a rerun keeps the old table instead of failing
		// with ERROR.
		System.out.println("createTable: " + api.createTable("example", List.of(new Columns("id", "INTEGER", true),
				new Columns("name", "VARCHAR(32)"), new Columns("age", "INTEGER")), true));
		for(Object[] person : new Object[][]{{"ann", 30}, {"bob", 40}}){
			// Only name and age are given, so the database assigns id.
			System.out.println("insertValues: " + api.insertValues(new TableProperties("example", new String[]{"name", "age"}, person)));
		}
		TableProperties example = new TableProperties("example", new String[]{"id", "name", "age"});
		// A null condition adds no WHERE clause, so every row is read.
		TableData rows = api.selectValues(example, null);
		System.out.println("selectValues: " + rows.getResponse());
		((List<Object[]>) rows.getData()).forEach(row -> System.out.println(Arrays.toString(row)));
		TableData count = api.countRows(example, null);
		System.out.println("countRows: " + count.getResponse() + " " + count.getData());
		System.out.println("disconnect: " + api.disconnect());
	}
}
