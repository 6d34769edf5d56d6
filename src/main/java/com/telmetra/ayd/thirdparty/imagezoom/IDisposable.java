package com.telmetra.ayd.thirdparty.imagezoom;

/**
 * Interface for cleanup
 *
 */
public interface IDisposable {

	/**
	 * Releases whatever the implementer holds; callers should not use the object afterwards.
	 */
	void dispose();
}
