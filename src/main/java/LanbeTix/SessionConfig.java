package LanbeTix;

/**
 * The session's configuration, which a socket factory is built for.
 */
class SessionConfig {
}
