/*
 * Two-step setup: init looks up views and state, then setListener wires handlers.
 */
package com.welvivio;

public interface InitInterface {
	void init();
	void setListener();
}
