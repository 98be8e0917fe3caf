/*
 * Copies an object graph by serializing it into a DeepCopyFastByteArrayOutputStream. It reads the
 * graph back through that stream's DeepCopyFastByteArrayInputStream, which reuses the written
 * bytes without copying them. Every reachable object must be Serializable.
 */
package com.syvadex.utility.library;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopy {
	private static String TAG = "DeepCopy";
	/**
	 * Returns a new, independent instance of orig's graph, or null after logging when
	 * serialization or class lookup fails; a non-Serializable member raises
	 * NotSerializableException, an IOException, so it also ends in null.
	 */
	public static Object copy(Object orig) {
	    Object obj = null;
	    try {
	        // Write the object out to a byte array
	    	DeepCopyFastByteArrayOutputStream bos = new DeepCopyFastByteArrayOutputStream();
	        ObjectOutputStream out;
			out = new ObjectOutputStream(bos);
			out.writeObject(orig);
	        // Flushing and closing before reading makes sure the ObjectOutputStream's buffered
	        // block data has reached bos.
	        out.flush();
	        out.close();

	        // Make an input stream from the byte array and read a copy of the object back in.
	        ObjectInputStream in = new ObjectInputStream(bos.getInputStream());
	        obj = in.readObject();
		} catch (IOException e) {
			Logging.log("e", TAG, e.getMessage());
		}
		catch(ClassNotFoundException cnfe)
		{
			Logging.log("e", TAG, cnfe.getMessage());
		}
	    return obj;
	}
}
