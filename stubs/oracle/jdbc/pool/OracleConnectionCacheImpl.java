package oracle.jdbc.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Stand-in for Oracle's old connection cache, over the physical connections of an
 * OracleConnectionPoolDataSource. getConnection hands out a free connection that is still valid
 * (a dead one is dropped) or opens a new one under the max limit; at the limit, scheme 2 waits
 * until one is given back and any other scheme throws. close() on a handed-out connection gives
 * it back; close() on the cache closes them all.
 */
public class OracleConnectionCacheImpl {

	private OracleConnectionPoolDataSource _origen;
	private int _esquema;
	private int _maximo;
	/** Every physical connection open, free or handed out. */
	private Vector _abiertas = new Vector();
	private Vector _libres = new Vector();

	public OracleConnectionCacheImpl(OracleConnectionPoolDataSource cpds) throws SQLException {
		_origen = cpds;
	}

	public void setCacheScheme(int esquema) {
		_esquema = esquema;
	}

	public void setMaxLimit(int maximo) {
		_maximo = maximo;
	}

	/**
	 * Opens connections up to the minimum; a database that does not answer gives SQLException.
	 */
	public synchronized void setMinLimit(int minimo) throws SQLException {
		while (_abiertas.size() < minimo) {
			Connection fisica = _origen.getConnection();
			_abiertas.add(fisica);
			_libres.add(fisica);
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		while (true) {
			while (!_libres.isEmpty()) {
				Connection fisica = (Connection) _libres.remove(0);
				if (fisica.isValid(1))
					return entregar(fisica);
				_abiertas.remove(fisica);
				try { fisica.close(); } catch (SQLException e) {}
			}
			if (_abiertas.size() < _maximo) {
				Connection fisica = _origen.getConnection();
				_abiertas.add(fisica);
				return entregar(fisica);
			}
			if (_esquema != 2)
				throw new SQLException("Limite de conexiones alcanzado: " + _maximo);
			try { wait(); } catch (InterruptedException e) { throw new SQLException(e); }
		}
	}

	private synchronized void devolver(Connection fisica) {
		if (_abiertas.contains(fisica))
			_libres.add(fisica);
		notifyAll();
	}

	public synchronized void close() throws SQLException {
		for (int i = 0; i < _abiertas.size(); i++) {
			try { ((Connection) _abiertas.get(i)).close(); } catch (SQLException e) {}
		}
		_abiertas.clear();
		_libres.clear();
		notifyAll();
	}

	private Connection entregar(final Connection fisica) {
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
				new InvocationHandler() {
					boolean devuelta = false;

					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("close")) {
							if (!devuelta) {
								devuelta = true;
								devolver(fisica);
							}
							return null;
						}
						if (m.getName().equals("isClosed"))
							return Boolean.valueOf(devuelta || fisica.isClosed());
						if (devuelta)
							throw new SQLException("Conexion ya devuelta al pool");
						try {
							return m.invoke(fisica, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}
}
