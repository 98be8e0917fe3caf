/*
 * Reads bytes from an array handed over by DeepCopyFastByteArrayOutputStream without copying it,
 * exposing only the first count bytes. The position field mark only moves forward through read and
 * skip and is never reset.
 */
package com.syvadex.utility.library;

import java.io.InputStream;

public class DeepCopyFastByteArrayInputStream extends InputStream {
	/**
	 *  Our byte buffer
	 */
	protected byte[] buffer = null;

	/**
	 *  Number of bytes that we can read from the buffer
	 */
	protected int count = 0;

	/**
	 *  Number of bytes that have been read from the buffer
	 */
	protected int mark = 0;

	/**
	 * buf is used as is, not copied; count bounds the readable bytes even when buf is longer, as
	 * the writer's buffer usually is.
	 */
	public DeepCopyFastByteArrayInputStream(byte[] buf, int count) {
		this.buffer = buf;
		this.count = count;
	}

	/**
	 *  Returns the number of bytes that we can read from the buffer
	 *  
	 * @return int
	 */
	public final int available() {
		return (count - mark);
	}

	/**
	 *  Reads the next byte from the buffer
	 *  
	 * @return int
	 */
	public final int read() {
		// Masking with 0xff returns 0-255, so a stored byte of -1 is not mistaken for the -1
		// end-of-stream value.
		return (mark < count) ? (buffer[mark++] & 0xff) : -1;
	}

	public final int read(byte[] b, int off, int len) {
		if (mark >= count) {
			return -1;
		}
		// Clamps len to what remains: with count 10 and mark 8, a request for 5 copies 2 and
		// returns 2; at the end it returns -1, even when len is 0.
		if (mark + len > count) {
			len = count - mark;
		}

		System.arraycopy(buffer, mark, b, off, len);
		mark += len;
		return len;
	}

	public final long skip(long n) {
		// n is clamped to the remaining bytes; a negative n gives 0 and leaves mark unchanged.
		if ((mark + n) > count) {
			n = count - mark;
		}
		if (n < 0) {
			return 0;
		}
		mark += (int) n;
		return n;
	}
}
