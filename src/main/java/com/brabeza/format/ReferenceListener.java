/*
 * Callback that RemoteContainer.fetch calls once per fetch, after the rows arrive.
 */
package com.brabeza.format;

import java.util.List;

import com.brabeza.Source;

/**
 * Told when a container receives the sources that rows refer to.
 */
public interface ReferenceListener {
	void sourcesReceived(List<Source> sources);
}
