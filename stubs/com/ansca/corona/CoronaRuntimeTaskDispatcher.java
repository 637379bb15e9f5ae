// Stand-in for the game engine's runtime task dispatcher: runs each task with the runtime on the main looper.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

public class CoronaRuntimeTaskDispatcher {
  private final CoronaRuntime runtime;

  CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
    this.runtime = runtime;
  }

  public void send(final CoronaRuntimeTask task) {
    // Runs on the main looper here, not on the engine's runtime thread.
    new Handler(Looper.getMainLooper()).post(() -> task.executeUsing(runtime));
  }
}
