/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * One file part of a multipart/form-data request.
 */
package stubserver;

public class Upload {

	/** form field name, e.g. "avatar" */
	public final String name;
	/** file name the client gave, may be null */
	public final String filename;
	/** part content type, may be null */
	public final String contentType;
	public final byte[] data;

	public Upload(String name, String filename, String contentType, byte[] data) {
		this.name = name;
		this.filename = filename;
		this.contentType = contentType;
		this.data = data;
	}
}
