/*
 * Subclasses the base falldown Application without adding or overriding anything.
 */
package com.dorlavia.falldown.free;

public class Application extends com.dorlavia.falldown.Application {
	
}
