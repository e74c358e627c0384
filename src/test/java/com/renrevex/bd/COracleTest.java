/*
 * Exercises COracle's connection pool against an H2 TCP server on a loopback port that is chosen
 * once for the class. Each test starts the server and connects with a 300 ms reconnect timeout,
 * expecting conectar to return 1; teardown then disconnects and stops the server. One test covers
 * a round trip through two pooled connections, the blocking of a third caller and how desconectar
 * affects connections already handed out. The other stops the database and expects getConnection
 * to give nothing, then expects a connection again once the server is back.
 */
package com.renrevex.bd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The H2 TCP server stands in for the Oracle server, on a free loopback port. */
class COracleTest {

	static int puerto;
	Server servidor;
	COracle ora;

	@BeforeAll
	static void elegirPuerto() throws Exception {
		// This H2 system property makes the server listen only on the loopback address.
		System.setProperty("h2.bindAddress", "127.0.0.1");
		// Port 0 asks the system for a free port; the socket is closed before H2 binds it, so the
		// port is only very likely to still be free.
		try (ServerSocket s = new ServerSocket(0)) {
			puerto = s.getLocalPort();
		}
	}

	private Server arrancarH2() throws SQLException {
		// -ifNotExists lets the remote client create the database on its first connection, so no
		// database file needs to exist beforehand.
		return Server.createTcpServer("-tcpPort", String.valueOf(puerto), "-ifNotExists").start();
	}

	@BeforeEach
	void conectar() throws Exception {
		servidor = arrancarH2();
		ora = new COracle("localhost", puerto, "ORCL", "scott", "tiger");
		ora.setTimeoutReconnect(300);
		assertEquals(1, ora.conectar());
	}

	@AfterEach
	void parar() {
		ora.desconectar();
		servidor.stop();
	}

	@Test
	void idaYVueltaPorElPoolConSuLimiteYDesconectar() throws Exception {
		// c1 is kept while c2 is taken, so both pooled connections are in use when the third
		// caller asks.
		Connection c1 = ora.getConnection();
		c1.createStatement().execute("CREATE TABLE IF NOT EXISTS clientes (id NUMBER, nombre VARCHAR2(40))");
		PreparedStatement ps = c1.prepareStatement("INSERT INTO clientes VALUES (?, ?)");
		ps.setInt(1, 7);
		ps.setString(2, "Ana");
		ps.executeUpdate();
		Connection c2 = ora.getConnection();
		ps = c2.prepareStatement("SELECT nombre FROM clientes WHERE id = ?");
		ps.setInt(1, 7);
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("Ana", rs.getString(1));

		// MAX_CONNECTIONS is 2: a third caller waits until one is given back.
		CompletableFuture<Connection> tercera = CompletableFuture.supplyAsync(() -> {
			try {
				return ora.getConnection();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		});
		// The 300 ms pause gives the third caller time to reach the pool; isDone still being false
		// shows it is waiting rather than failing.
		Thread.sleep(300);
		assertFalse(tercera.isDone());
		ora.freeConnection(c1);
		Connection c3 = tercera.get(5, TimeUnit.SECONDS);
		assertNotNull(c3);

		ora.desconectar();
		assertFalse(ora.isConnected());
		// A connection taken before desconectar must fail afterwards, showing that disconnecting
		// closes connections that are already out.
		assertThrows(SQLException.class, () -> c2.createStatement().executeQuery("SELECT 1 FROM DUAL"));
	}

	@Test
	void conLaBaseCaidaElCheckerReconstruyeElPool() throws Exception {
		// One connection is taken and given back, so the pool has been used before the database
		// goes down.
		ora.freeConnection(ora.getConnection());
		servidor.stop();
		Connection caida = null;
		// Either an SQLException or a null result counts as no connection, which is why the catch
		// is empty and the check is on null.
		try {
			caida = ora.getConnection();
		} catch (SQLException e) {
		}
		assertNull(caida);

		servidor = arrancarH2();
		Connection vuelta = null;
		// Retries up to 50 times at 100 ms each, so the pool is given about five seconds to be
		// rebuilt after H2 restarts.
		for (int i = 0; i < 50 && vuelta == null; i++) {
			Thread.sleep(100);
			vuelta = ora.getConnection();
		}
		assertNotNull(vuelta);
		ResultSet rs = vuelta.createStatement().executeQuery("SELECT 1 FROM DUAL");
		assertTrue(rs.next());
	}
}
