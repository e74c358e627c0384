package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Oracle's thin driver: no Oracle server runs here. It takes
 * jdbc:oracle:thin:USER/PASSWORD@HOST:PORT:SID and hands on to the H2 TCP server that stands in
 * for the Oracle server, jdbc:h2:tcp://HOST:PORT/mem:SID;MODE=Oracle;DB_CLOSE_DELAY=-1, with USER
 * and PASSWORD. Listed in META-INF/services/java.sql.Driver.
 */
public class OracleDriver implements Driver {

	private static final String PREFIJO = "jdbc:oracle:thin:";
	/** USER/PASSWORD@HOST:PORT:SID */
	private static final Pattern URL_ORACLE = Pattern.compile(PREFIJO + "([^/]*)/(.*)@([^:@]+):([^:]+):([^:]+)");

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Matcher m = URL_ORACLE.matcher(url);
		if (!m.matches())
			throw new SQLException("URL no valida: " + url);
		return DriverManager.getConnection("jdbc:h2:tcp://" + m.group(3) + ':' + m.group(4) + "/mem:" + m.group(5)
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1", m.group(1), m.group(2));
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIJO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
