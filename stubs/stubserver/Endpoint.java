/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * One endpoint of the stub server: answers one path below /sp/.
 */
package stubserver;

/**
 * Answers one request. Runs while the server holds the lock on the store, so an endpoint may read
 * and change the store freely. Returns the response body (JSON unless the endpoint sets
 * {@link Request#contentType}).
 */
public interface Endpoint {

	String handle(Request req, Store store) throws Exception;
}
