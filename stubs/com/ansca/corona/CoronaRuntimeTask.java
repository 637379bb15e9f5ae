// Stand-in for the game engine's runtime task: work that needs the runtime's Lua state.
package com.ansca.corona;

public interface CoronaRuntimeTask {
  void executeUsing(CoronaRuntime runtime);
}
