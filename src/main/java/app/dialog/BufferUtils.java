/*
 * Wraps a string in a new StringBuffer; a null argument yields a buffer holding the text null.
 */
package app.dialog;

public final class BufferUtils {
	public BufferUtils() {
	}

	/**
	 * 指定文字列をStringBufferとして返却する
	 */
	public static StringBuffer toBuffer(String target) {
		StringBuffer buffer = new StringBuffer();
		return buffer.append(target);
	}
}
