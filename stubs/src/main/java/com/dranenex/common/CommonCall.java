package com.dranenex.common;

/**
 * Stand-in for the maker's common library: a callback with any arguments.
 */
public interface CommonCall {
	Object call(Object... params);
}
