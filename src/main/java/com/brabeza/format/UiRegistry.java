/*
 * One instance, created eagerly, holds a growing list of registered components. Registering the
 * same component twice adds it twice, and nothing in the class removes entries.
 */
package com.brabeza.format;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the program's long-lived components.
 */
public class UiRegistry {
	private static final UiRegistry instance = new UiRegistry();
	private final List<Component> components = new ArrayList<Component>();

	public static UiRegistry getInstance() {
		return instance;
	}

	public void register(Component component) {
		components.add(component);
	}
}
