package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for Oracle's thin driver: no Oracle server runs here. It takes
 * jdbc:oracle:thin:USER/PASSWORD@HOST:PORT:SID and hands on to the H2 TCP server that stands in
 * for the Oracle server, jdbc:h2:tcp://HOST:PORT/mem:SID;MODE=Oracle;DB_CLOSE_DELAY=-1, with USER
 * and PASSWORD. Listed in META-INF/services/java.sql.Driver.
 */
public class OracleDriver implements Driver {

	private static final String PREFIJO = "jdbc:oracle:thin:";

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
		String resto = url.substring(PREFIJO.length());
		int arroba = resto.lastIndexOf('@');
		String[] credenciales = resto.substring(0, Math.max(arroba, 0)).split("/", 2);
		String[] destino = resto.substring(arroba + 1).split(":");
		if (arroba == -1 || credenciales.length != 2 || destino.length != 3)
			throw new SQLException("URL no valida: " + url);
		return DriverManager.getConnection("jdbc:h2:tcp://" + destino[0] + ':' + destino[1] + "/mem:" + destino[2]
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1", credenciales[0], credenciales[1]);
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
