package ca.ralvora.myapi.api;

/**
 * Status of a MyApi call with its data: a Boolean for the checks, the row count for countRows, the
 * rows (one Object[] each) for selectValues. The data is null unless the status is SUCCESS.
 */
public class TableData {

	private ApiResponse response;
	private Object data;

	public TableData(ApiResponse response, Object data){
		this.response = response;
		this.data = data;
	}

	public ApiResponse getResponse(){
		return response;
	}

	public Object getData(){
		return data;
	}
}
