/*
 * Logging levels from Debug to Error, which DranenexLog checks by equality rather than by ordinal.
 */
package com.dranenex.myqdp.print.utils;

public enum LogLevel {
	Debug,
	Info,
	Warn,
	Error
	;
}
