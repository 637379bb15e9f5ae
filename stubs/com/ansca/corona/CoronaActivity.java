// Stand-in for the game engine's activity: a full-screen Activity holding the runtime, whose pause,
// resume and destroy reach the runtime listeners as onSuspended, onResumed and onExiting.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

public class CoronaActivity extends Activity {
  private final CoronaRuntime runtime = new CoronaRuntime();
  private final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(runtime);

  public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
    return dispatcher;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    super.onCreate(savedInstanceState);
    CoronaEnvironment.activity = this;
  }

  @Override
  protected void onPause() {
    super.onPause();
    for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
      listener.onSuspended(runtime);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
      listener.onResumed(runtime);
    }
  }

  // The runtime ends here, and its listeners go with it.
  @Override
  protected void onDestroy() {
    for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
      listener.onExiting(runtime);
    }
    CoronaEnvironment.listeners.clear();
    CoronaEnvironment.activity = null;
    super.onDestroy();
  }
}
