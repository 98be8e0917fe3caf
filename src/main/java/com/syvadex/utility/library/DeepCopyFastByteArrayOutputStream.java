/*
 * Collects written bytes in a growable array for DeepCopy, with no synchronized methods. count
 * marks how many bytes are valid. getInputStream hands the same array and count to a
 * DeepCopyFastByteArrayInputStream so the bytes can be read back without a copy.
 */
package com.syvadex.utility.library;

import java.io.InputStream;
import java.io.OutputStream;

public class DeepCopyFastByteArrayOutputStream extends OutputStream {

	/**
	 *  Buffer and size
	 */
	protected byte[] buffer = null;
	protected int count = 0;

	public DeepCopyFastByteArrayOutputStream(int size) {
		count = 0;
		buffer = new byte[size];
	}

	public DeepCopyFastByteArrayOutputStream() {
		// Starts with 5,120 bytes; larger output grows the buffer as needed.
		this(5 * 1024);
	}

	private void verifyBufferSize(int sz) {
		if (sz > buffer.length) {
			byte[] old = buffer;
			// Grows to the larger of the needed size and double the current one, e.g. 5,120 bytes
			// holding 5,000 and receiving 300 more becomes 10,240, while a single 20,000-byte
			// write into it becomes exactly 20,000.
			buffer = new byte[Math.max(sz, 2 * buffer.length)];
			System.arraycopy(old, 0, buffer, 0, old.length);
		}
	}

	public int getSize() {
		return count;
	}

	/**
	 * Returns the internal array itself, which is usually longer than the data; only the first
	 * getSize bytes are valid.
	 */
	public byte[] getByteArray() {
		return buffer;
	}

	public final void write(byte[] b) {
		verifyBufferSize(count + b.length);
		System.arraycopy(b, 0, buffer, count, b.length);
		count += b.length;
	}

	public final void write(byte[] b, int off, int len) {
		verifyBufferSize(count + len);
		System.arraycopy(b, off, buffer, count, len);
		count += len;
	}

	public final void write(int b) {
		verifyBufferSize(count + 1);
		buffer[count++] = (byte) b;
	}

	/**
	 * Keeps the allocated array and only rewinds count, so later writes overwrite the old bytes.
	 */
	public void reset() {
		count = 0;
	}

	/**
	 * The returned stream shares the array and records only the current count, so a reset followed
	 * by new writes changes what it reads, while bytes appended later stay past its count.
	 */
	public InputStream getInputStream() {
		return new DeepCopyFastByteArrayInputStream(buffer, count);
	}

}
