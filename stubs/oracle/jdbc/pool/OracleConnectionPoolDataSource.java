package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for Oracle's pooled data source: keeps the URL and opens physical connections through
 * DriverManager, which hands a jdbc:oracle:thin URL to the OracleDriver stand-in.
 */
public class OracleConnectionPoolDataSource {

	private String _url;

	public void setURL(String url) {
		_url = url;
	}

	Connection getConnection() throws SQLException {
		return DriverManager.getConnection(_url);
	}
}
