// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered collection of objects delivered through one port.
 */
public class IOObjectCollection<T extends IOObject> implements IOObject {

	private final List<T> objects = new ArrayList<T>();

	public void add(T object) {
		objects.add(object);
	}

	public List<T> getObjects() {
		return objects;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IOObjectCollection<T> copy() {
		IOObjectCollection<T> copy = new IOObjectCollection<T>();
		for (T object : objects) {
			copy.add((T) object.copy());
		}
		return copy;
	}
}
