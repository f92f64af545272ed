/*
 * Builds version-1 save tokens whose text is save followed by a random UUID.
 */
package app.worker;

import java.util.UUID;

public class SaveToken {
	public int version;
	public String token;

	public static SaveToken create() {
		var saveToken = new SaveToken();
		saveToken.version = 1;
		saveToken.token = "save " + UUID.randomUUID().toString();
		return saveToken;
	}
}
