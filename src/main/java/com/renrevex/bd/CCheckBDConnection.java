/*
 * A background thread that probes the Oracle database by opening and at once closing a JDBC thin
 * connection built from the COracle user, password, host, port and SID, sleeping 500 ms between
 * failed probes. The constructor marks the database in error; the first good probe marks it OK,
 * calls conectar on the COracle and ends the thread.
 */
package com.renrevex.bd;

import java.sql.Connection;
import java.sql.DriverManager;

public class CCheckBDConnection extends Thread {

	private int PERIODO;
	private COracle _oracle; 

	public void run ()
	{
		while(!checkConnection()) {
			try {
				sleep(PERIODO);
			}
			// An interrupt, at shutdown for example, ends the checks.
			catch (InterruptedException ex){ return; }
		}
	}

	private final boolean checkConnection()
	{

		StringBuffer sb = new StringBuffer();
		sb.append("jdbc:oracle:thin:");
		sb.append(_oracle._Usuario);
		sb.append('/');
		sb.append(_oracle._Password);
		sb.append('@');
		sb.append(_oracle._Host);
		sb.append(':');
		sb.append(_oracle._Puerto);
		sb.append(':');
		sb.append(_oracle._SID);

	  try {
      Connection con = DriverManager.getConnection(sb.toString());
      con.close();
      setBDOK();
		// If conectar throws, the catch marks the database in error again and the loop keeps
		// probing.
		_oracle.conectar();
      return true;
    }
    catch (Exception cx)
    {
      setBDError();
      return false;
    }
  }

	private final void setBDOK ()
	{
		_oracle.setBDOK ();
	}

	private final void setBDError ()
	{
		_oracle.setBDError();
	}

	private final void initFields ()
	{
		PERIODO=500;
		_oracle=null;
	}


	public CCheckBDConnection(COracle oracle)
	{
		initFields();
		_oracle=oracle;
		_oracle.setBDError();
	}

}
