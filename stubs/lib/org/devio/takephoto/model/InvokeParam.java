// Stand-in for TakePhoto (InvokeParam), written for this app's calls: one call to TakePhoto,
// kept so that it can run again once permissions are granted.
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /** Runs the call again on the TakePhoto it was made for. */
    public Object invoke() throws ReflectiveOperationException {
        return method.invoke(target, args);
    }
}
