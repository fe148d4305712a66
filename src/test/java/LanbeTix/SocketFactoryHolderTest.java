/*
 * Checks that the holder reports a match only after update, and then only for the same boolean
 * flag and the same config instance that were stored. A second config made by the same no-arg
 * constructor still does not match.
 */
package LanbeTix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.net.ssl.SSLSocketFactory;
import org.junit.Test;

/**
 * When a held socket factory may be used again.
 */
public class SocketFactoryHolderTest {
    @Test
    public void reusesTheFactoryOnlyForItsFlagAndConfig() throws Exception {
        SocketFactoryHolder holder = new SocketFactoryHolder();
        SessionConfig config = new SessionConfig();
        // An empty holder matches nothing, not even a null config.
        assertFalse(holder.matches(false, null));
        SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        holder.update(factory, true, config);
        assertTrue(holder.matches(true, config));
        assertSame(factory, holder.getSocketFactory());
        assertFalse(holder.matches(false, config));
        // The config passed to update matches, but a separately built one does not, even though
        // both come from the no-arg constructor.
        assertFalse(holder.matches(true, new SessionConfig()));
    }
}
