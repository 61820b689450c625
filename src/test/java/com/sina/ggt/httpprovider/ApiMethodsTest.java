/*
 * Reflects over HttpApiFactory and LiveApiFactory for public static getters that take no
 * parameters and return an interface. It calls each getter to get a service, then invokes every
 * abstract method of that interface with default arguments. A call that throws is recorded with
 * its getter and method names, and the list is expected to stay empty.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.live.LiveApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Every service the API factories hand out can build each of its calls: Retrofit reads a
 * method's annotations, parameter and return types when it is first called (no request goes out
 * until the call is subscribed).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiMethodsTest {

    /**
     * Reflection cannot pass null for a primitive parameter, so numbers get zero and char gets
     * 'a'; every other type gets null.
     */
    private static Object argument(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return 'a';
        return null;
    }

    @Test
    public void everyServiceMethodOfTheFactoriesBuildsItsCall() throws Exception {
        List<String> faults = new ArrayList<>();
        for (Class<?> factory : new Class<?>[]{HttpApiFactory.class, LiveApiFactory.class}) {
            for (Method getter : factory.getDeclaredMethods()) {
                if (!Modifier.isStatic(getter.getModifiers()) || !Modifier.isPublic(getter.getModifiers())
                        || getter.getParameterCount() != 0 || !getter.getReturnType().isInterface()) {
                    continue;
                }
                Object service = getter.invoke(null);
                // getMethods includes methods inherited from super-interfaces.
                for (Method method : getter.getReturnType().getMethods()) {
                    // Default and static interface methods have bodies of their own and are
                    // skipped.
                    if (method.isDefault() || Modifier.isStatic(method.getModifiers())) {
                        continue;
                    }
                    Object[] args = new Object[method.getParameterCount()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = argument(method.getParameterTypes()[i]);
                    }
                    try {
                        method.invoke(service, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        faults.add(getter.getName() + " " + method.getName() + ": " + e.getCause());
                    }
                }
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }
}
