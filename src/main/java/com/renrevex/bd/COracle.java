package com.renrevex.bd;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleConnectionCacheImpl;
import oracle.jdbc.pool.OracleConnectionPoolDataSource;

/**
 * Gestiona la conexión con ORACLE mediante el pool de conexiones del driver oracle
 */
public class COracle  
{
    /**
     * Static, so all instances share it. Each call to lanzarThreadChequeo that starts a check
     * overwrites it with a new thread, and the previous reference is dropped.
     */
    private static CCheckBDConnection checker = null;

  /** Datos necesarios para conectarnos al ORACLE */
    String _Host                              ;
    int    _Puerto                            ;
    String _Usuario                           ;
    String _Password                          ; 
    String _SID                               ;
    String _DirLogs                           ;

  /**
   * Pool de conexiones con la base de datos.
   */
    private OracleConnectionCacheImpl _myPool               ;
    /**
     * MIN_CONNECTIONS, MAX_CONNECTIONS, bBDOK and TIMEOUT_RECONNECT are set by initialize() to 1,
     * 2, true and 5000 ms.
     */
    private int          MIN_CONNECTIONS               ; 
    private int          MAX_CONNECTIONS               ; 
    private boolean      bBDOK                         ;
    private int TIMEOUT_RECONNECT;

    /**
     * Método que establece el número máximo de conexiones
     * 
     * \param iMax int Número máximo de conexiones
     */
    public void setMaxConnections(int iMax)
    {
        MAX_CONNECTIONS = iMax;
    }

    /**
     * Método que establece el número mínimo de conexiones
     * 
     * \param iMin int Número mínimo de conexiones
     */
    public void setMinConnections(int iMin)
    {
        MIN_CONNECTIONS = iMin;
    }


  /**
   * Método que establece la conexión con el ORACLE mediante el pool de conexiones del driver oracle.
   */
    public int conectar() throws SQLException
    {
        try
        {
            OracleConnectionPoolDataSource cpds = new OracleConnectionPoolDataSource();

            // The URL has the form jdbc:oracle:thin:user/password@host:port:SID. For example, user
            // u, password p, host db1, port 1521 and SID ORCL give
            // jdbc:oracle:thin:u/p@db1:1521:ORCL.
            cpds.setURL(new StringBuffer("jdbc:oracle:thin:").append(_Usuario).append('/').append(_Password).append('@').
                append(_Host).append(':').append(_Puerto).append(':').append(_SID).toString()    );

            // Create the pool
            _myPool = new OracleConnectionCacheImpl(cpds);

            // Configure the pool
            _myPool.setCacheScheme(2);
            // The limits are read only here, so calling setMaxConnections or setMinConnections
            // after conectar() does not change the pool already built.
            _myPool.setMaxLimit(MAX_CONNECTIONS);
            _myPool.setMinLimit(MIN_CONNECTIONS);

            // Success always returns 1. Failure is reported only through the exception.
            return 1;
        }
        catch (SQLException e)
        {
            // When bBDOK is true, this call blocks for TIMEOUT_RECONNECT ms before the exception
            // is rethrown.
            lanzarThreadChequeo();
            throw e;
        }
    }
   
  /**
   * Método que indica si hay una conexión en ese momento con el ORACLE.
   * 
   * \return boolean indicando si hay (true) o no (false) conexión con ORACLE.
   */
    public boolean isConnected()
    {
      // True only means a pool object exists. It says nothing about whether the database answers.
      if (_myPool==null) return false;
      return true;
    }


  /**
  * Método que devuelve el usuario de la conexión
  * Cadena con el usuario de la base de datos
  */
    public String getUsuario()
    {
      return _Usuario;
    }


  /**
  * Método que devuelve el password de la conexión
  * Cadena con el password de la base de datos
  */
    public String getPassword()
    {
      return _Password;
    }


  /**
  * Método que devuelve el host de la conexión
  * Cadena con el host de la base de datos
  */
    public String getHost()
    {
      return _Host;
    }


  /**
  * Método que devuelve el puerto de la conexión
  * entero con el puerto de la base de datos
  */
    public int getPuerto()
    {
      return _Puerto;
    }


  /**
  * Método que devuelve el SID de la base de datos
  * Cadena con el SID de la base de datos
  */
    public String getSID()
    {
      return _SID;
    }


    public OracleConnectionCacheImpl getPool()
    {
        return _myPool;
    }


  /**
   * Método que devuelve la conexión actual de la base de datos Oracle.
   * 
   * \throws SQLException
   * \return Connection Conexión con la base de datos Oracle
   */
    public Connection getConnection() throws SQLException {
        Connection cn = null;
        boolean bReconectando = false;

        try{
            // With no pool or with bBDOK false, the pool is not touched. The result then comes
            // from lanzarThreadChequeo, which returns null while bBDOK is false, so the caller
            // gets null rather than an exception.
            if (_myPool==null) bReconectando = true;
            else  if (bBDOK)
                        cn = _myPool.getConnection();
                    else
                        bReconectando = true;
        }
        catch (SQLException e)
        {
            // If the retry after the wait yields a connection, the original exception is swallowed
            // and that connection is returned.
            cn = lanzarThreadChequeo();
            if (cn==null) throw e;
        }

        if (bReconectando) return lanzarThreadChequeo();

        return cn;
    }

    public void freeConnection(Connection cn) throws SQLException {
        // El método close realmente no cierra la conexión simplemente libera
        // la conexión del pool de conexiones Oracle para que pueda ser
        // reutilizada
        cn.close();
    }


    public void desconectar()
    {
        // Cierra todas las conexiones del pool y lo descarta
        try
        {
            if (_myPool!=null) _myPool.close();
        }
        catch (SQLException e) {}
        _myPool = null;
    }

    /**
    * Método público que establece que la BD está bien
    * 
    */
    public void setBDOK()
    {
        this.bBDOK = true;
    }

    /**
    * Método público que establece que la BD tiene error
    * 
    */
    public void setBDError()
    {
        this.bBDOK = false;
    }

	/**
	 * Método público para establecer el time out cuando no hay conexiones
	 * 
	 * \param t Entero con el time out
	 * 
	 */
	public void setTimeoutReconnect(int t)
	{
		// Value in milliseconds, passed straight to Thread.sleep.
		this.TIMEOUT_RECONNECT = t;
	}


/**
 * Método que lanza el thread de comprobación de la conexión con la BD y,
 * tras esperar, vuelve a intentar obtener una conexión del pool
 * 
 * \return Connection Conexión obtenida o null si no se ha podido obtener
 */
    private final synchronized Connection lanzarThreadChequeo ()
    {
        // The method is synchronized, so concurrent callers queue here, and each one waits the
        // full TIMEOUT_RECONNECT in turn.
        Connection cn = null;
        // When bBDOK is false, no thread is started and null is returned at once.
        if (bBDOK)
        {
            // ==== Lanzamos el thread para que compruebe cuándo se restablece el servicio ====
            checker = new CCheckBDConnection(this);
            checker.start();

            // ==== Ahora dormimos una determinado tiempo ====
            try{ Thread.sleep(TIMEOUT_RECONNECT); }
            catch( InterruptedException e ){ Thread.currentThread().interrupt(); }

            // ==== Tras dormirnos volvemos a intentarlo ====
            try{
                // The retry happens only if bBDOK is still true after the sleep.
                if (_myPool!=null)
                  if (bBDOK) cn = _myPool.getConnection();
            }
            catch (SQLException e) { cn = null; }
        }
        
        return cn;
    }

  private final void initialize()
  {
    this._DirLogs   = null;
    this.MIN_CONNECTIONS = 1;
    this.MAX_CONNECTIONS = 2;
    this.bBDOK = true;
    this.TIMEOUT_RECONNECT = 5000;
  }                

  public COracle()
  {
      initialize();
  }

  public COracle(String sHost, int iPuerto, String sSID, String sUsuario, String sPassword)
  {
      initialize();
      this._Host     = sHost   ;
      this._Puerto   = iPuerto ;
      this._SID      = sSID    ;
      this._Usuario  = sUsuario;
      this._Password = sPassword;


  }

  public COracle(String sHost, int iPuerto, String sSID, String sUsuario, String sPassword, String sDirLogs)
  {
      initialize();
      this._Host     = sHost   ;
      this._Puerto   = iPuerto ;
      this._SID      = sSID    ;
      this._Usuario  = sUsuario;
      this._Password = sPassword;
      this._DirLogs  = sDirLogs ;
  }
}
