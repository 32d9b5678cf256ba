/*
 * Runs one reflective probe. It marks the shared result as a failure, then invokes a static
 * method, probeMethod from BaseProbeTask, with the probe unit's context. The returned Boolean
 * replaces the failure with true or false. A missing setting keeps the failure, and any other
 * error from the invoked method propagates.
 */
package unnamed;

import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;

/** Reads a boolean setting through reflection and records it in the probe result. */
public final class AdTrackingLimitTask extends BaseProbeTask {

  public AdTrackingLimitTask(
      ProbeUnit probeUnit,
      String className,
      String methodName,
      ProbeResult.Builder probeBuilder,
      int index) {
    super(probeUnit, className, methodName, probeBuilder, index, 49);
  }

  /**
   * Failure is written before invoke, so it stays if the call throws. Before each write, a built
   * builder gets copyOnWrite and isBuilt is cleared.
   */
  @Override
  public final void runProbe() throws IllegalAccessException, InvocationTargetException {
    LiteMessage.Builder resultBuilder = this.resultBuilder;
    if (resultBuilder.isBuilt) {
      resultBuilder.copyOnWrite();
      resultBuilder.isBuilt = false;
    }
    ProbeResult.setProbeState((ProbeResult) resultBuilder.instance, ProbeState.ENUM_FAILURE);
    try {
      // A null return would throw on unboxing.
      boolean isAdTrackingLimitedValue =
          (Boolean) probeMethod.invoke(null, probeUnit.context);
      LiteMessage.Builder updatedBuilder = this.resultBuilder;
      ProbeState probeState = isAdTrackingLimitedValue ? ProbeState.ENUM_TRUE : ProbeState.ENUM_FALSE;
      if (updatedBuilder.isBuilt) {
        updatedBuilder.copyOnWrite();
        updatedBuilder.isBuilt = false;
      }
      ProbeResult.setProbeState((ProbeResult) updatedBuilder.instance, probeState);
    } catch (InvocationTargetException e) {
      if (!(e.getTargetException() instanceof Settings.SettingNotFoundException)) {
        throw e;
      }
    }
  }
}
