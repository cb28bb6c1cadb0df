/*
 * Builds a dynamic proxy around a target so that a shared chain of filters guards every interface
 * call. bindFilter gathers the interfaces of the target's whole class chain and makes this object
 * the handler, and the filters run in array order.
 */
package cn.com.torvania.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.com.torvania.common.interfaces.IShineOperate;

/**
 * 给业务对象加上过滤器：bindFilter 返回目标对象所有接口的代理，每次调用前依次执行各过滤器的
 * methodBefore，有一个返回 false 就不执行这次调用；调用完成后把结果交给各过滤器的 methodAfter。
 * 例：包房操作都经过 InktvLoginValidate，未登录包房时只提示，不发指令。
 */
public class ShineFilterUtils<T> implements InvocationHandler {

	private IShineOperate[] filters;
	private Object target;

	public ShineFilterUtils(IShineOperate[] filters, Object target) {
		this.filters = filters;
		this.target = target;
	}

	/**
	 * 目标对象及其父类实现的全部接口的代理
	 */
	@SuppressWarnings("unchecked")
	public T bindFilter() {
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		// Superclasses are walked because getInterfaces lists only what a class declares directly.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			collectInterfaces(c, interfaces);
		}
		// The cast is unchecked: T must be one of the collected interfaces, or the assignment
		// fails with ClassCastException.
		return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(),
				interfaces.toArray(new Class<?>[interfaces.size()]), this);
	}

	private static void collectInterfaces(Class<?> c, Set<Class<?>> interfaces) {
		for (Class<?> i : c.getInterfaces()) {
			// add is false for an interface already seen, so shared parent interfaces are visited
			// once.
			if (interfaces.add(i)) {
				collectInterfaces(i, interfaces);
			}
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// equals、hashCode、toString 直接交给目标对象
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(target, args);
		}
		if (filters != null) {
			for (IShineOperate filter : filters) {
				if (!filter.methodBefore()) {
					// The first refusal ends the loop: later filters are not asked, the target is
					// not called and no methodAfter runs.
					return defaultValue(method.getReturnType());
				}
			}
		}
		Object result;
		try {
			result = method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrows the target's own exception instead of the reflection wrapper.
			throw e.getCause();
		}
		if (filters != null) {
			for (IShineOperate filter : filters) {
				filter.methodAfter(result);
			}
		}
		return result;
	}

	/**
	 * 被拦下的调用的返回值
	 */
	private static Object defaultValue(Class<?> type) {
		// A proxy that returns null for a primitive type throws NullPointerException, so blocked
		// calls get a boxed zero instead, e.g. false for boolean or 0 for int.
		if (!type.isPrimitive() || type == void.class) {
			return null;
		}
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return Character.valueOf((char) 0);
		}
		if (type == long.class) {
			return Long.valueOf(0);
		}
		if (type == float.class) {
			return Float.valueOf(0);
		}
		if (type == double.class) {
			return Double.valueOf(0);
		}
		if (type == byte.class) {
			return Byte.valueOf((byte) 0);
		}
		if (type == short.class) {
			return Short.valueOf((short) 0);
		}
		return Integer.valueOf(0);
	}
}
