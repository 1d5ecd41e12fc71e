/*
 * Acts as the handler behind a dynamic proxy: each call on the proxied interface goes to the
 * transport with the interface name, a key built from the method name and parameter types, and the
 * arguments, and the transport's result is returned. A failure is rethrown unchanged unless an
 * exception constructor was given and the failure is not already of that class.
 */
package com.dorlavia.srmi;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import unnamed.MethodSignatureBuilder;
import unnamed.SrmiInvoker;

public class SrmiProxy implements Serializable, InvocationHandler {

	private final transient String interfaceName;
	private final transient SrmiInvoker transport;
	private final transient Constructor<Throwable> exceptionCtor;
	private final transient String messageTemplate;

	public SrmiProxy(String interfaceName, SrmiInvoker transport, Constructor<Throwable> exceptionCtor, String messageTemplate) {
		this.interfaceName = interfaceName;
		this.transport = transport;
		this.exceptionCtor = exceptionCtor;
		this.messageTemplate = messageTemplate;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			return transport.call(interfaceName, MethodSignatureBuilder.buildKey(method.getName(), method.getParameterTypes()), args);
		}
		catch (Throwable e) {
			if (exceptionCtor == null) {
				throw e;
			}
			Class<?> exceptionClass = e.getClass();
			// Exceptions of the constructor's class or a subclass are rethrown as they are, so
			// they are not wrapped a second time.
			if(exceptionCtor.getDeclaringClass().isAssignableFrom(exceptionClass)) {
				throw e;
			}
			// wraps foreign exceptions, "${0}" in the template becoming the called method
			throw exceptionCtor.newInstance(messageTemplate.replace("${0}", interfaceName + "." + method.getName()), e);
		}
	}
}
