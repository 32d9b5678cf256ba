package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class BaseProbeTask {
    public final ProbeUnit probeUnit;
    public final LiteMessage.Builder resultBuilder;
    public Method probeMethod;

    public BaseProbeTask(ProbeUnit probeUnit, String className, String methodName, ProbeResult.Builder probeBuilder,
            int index, int code) {
        this.probeUnit = probeUnit;
        this.resultBuilder = probeBuilder;
    }

    public abstract void runProbe() throws IllegalAccessException, InvocationTargetException;
}
