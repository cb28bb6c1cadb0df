/*
 * Holds a raw class and its type arguments as a ParameterizedType, so that a generic type can be
 * described at runtime. The argument array is stored and returned as passed, and the owner type is
 * always null.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
	private final Class rawType;
	private final Type[] typeArguments;

	public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {

		this.rawType = rawType;
		this.typeArguments = typeArguments;

	}

	@Override
	public Type getRawType() {

		return rawType;
	}

	@Override
	public Type[] getActualTypeArguments() {

		return typeArguments;
	}

	@Override
	public Type getOwnerType() {

		return null;
	}

}
