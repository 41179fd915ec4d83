// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The attributes of an example set: iterating gives the regular ones, special ones are found by
 * their role.
 */
public class Attributes implements Iterable<Attribute> {

	public static final String LABEL_NAME = "label";
	public static final String CLUSTER_NAME = "cluster";

	private final List<AttributeRole> roles = new ArrayList<AttributeRole>();
	/** The next free column of the data rows. */
	private int columns;

	Attributes(List<Attribute> regular) {
		for (Attribute a : regular) {
			a.index = columns++;
			roles.add(new AttributeRole(a, null));
		}
	}

	private List<Attribute> withRole(boolean special) {
		List<Attribute> found = new ArrayList<Attribute>();
		for (AttributeRole role : roles) {
			if ((role.getSpecialName() != null) == special) {
				found.add(role.getAttribute());
			}
		}
		return found;
	}

	@Override
	public Iterator<Attribute> iterator() {
		return withRole(false).iterator();
	}

	public int size() {
		return withRole(false).size();
	}

	public Attribute get(String name) {
		for (AttributeRole role : roles) {
			if (role.getAttribute().getName().equals(name)) {
				return role.getAttribute();
			}
		}
		return null;
	}

	public Iterator<AttributeRole> specialAttributes() {
		List<AttributeRole> specials = new ArrayList<AttributeRole>();
		for (AttributeRole role : roles) {
			if (role.getSpecialName() != null) {
				specials.add(role);
			}
		}
		return specials.iterator();
	}

	/**
	 * Gives the attribute the special role, taking it from the attribute that held it. An attribute
	 * new to the set gets a column of its own.
	 */
	public void setSpecialAttribute(Attribute attribute, String specialName) {
		Iterator<AttributeRole> it = roles.iterator();
		boolean known = false;
		while (it.hasNext()) {
			AttributeRole role = it.next();
			if (role.getAttribute() == attribute || specialName.equals(role.getSpecialName())) {
				known |= role.getAttribute() == attribute;
				it.remove();
			}
		}
		if (!known) {
			attribute.index = columns++;
		}
		roles.add(new AttributeRole(attribute, specialName));
	}

	private Attribute getSpecial(String specialName) {
		for (AttributeRole role : roles) {
			if (specialName.equals(role.getSpecialName())) {
				return role.getAttribute();
			}
		}
		return null;
	}

	public Attribute getLabel() {
		return getSpecial(LABEL_NAME);
	}

	public Attribute getPredictedLabel() {
		return getSpecial("prediction");
	}

	public Attribute getCluster() {
		return getSpecial(CLUSTER_NAME);
	}

	@Override
	public String toString() {
		return roles.toString();
	}
}
