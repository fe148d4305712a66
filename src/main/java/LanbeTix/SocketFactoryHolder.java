/*
 * Caches one SSL socket factory with the secure flag and session config it was stored for, so
 * callers can check matches before reusing it and call update to replace it.
 */
package LanbeTix;

import javax.net.ssl.SSLSocketFactory;

class SocketFactoryHolder
{
    private SSLSocketFactory socketFactory;
    private SessionConfig config;
    private boolean secure;

    SocketFactoryHolder()
    {
        this.socketFactory = null;
        this.config = null;
        this.secure = false;
    }

    public SSLSocketFactory getSocketFactory()
    {
        return this.socketFactory;
    }

    public boolean matches(boolean secure, SessionConfig config)
    {
        // Config is compared by identity, so an equal but distinct config object does not match,
        // and an empty holder never matches.
        return this.socketFactory != null && this.secure == secure && this.config == config;
    }

    public void update(SSLSocketFactory socketFactory, boolean secure, SessionConfig config)
        throws CloneNotSupportedException
    {
        this.socketFactory = socketFactory;
        this.secure = secure;
        this.config = config;
    }
}
