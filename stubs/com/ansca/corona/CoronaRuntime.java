// Stand-in for the game engine's runtime. It owns the Lua state and, like the engine, answers
// require("a.b") by creating the Java class a.b.LuaLoader and calling it with the module name.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime {
  private final LuaState luaState = new LuaState();

  CoronaRuntime() {
    luaState.load("table.insert(package.searchers, (...))", "=engine");
    luaState.pushJavaFunction(L -> {
      String className = L.checkString(1) + ".LuaLoader";
      try {
        L.pushJavaFunction((JavaFunction) Class.forName(className).getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException e) {
        L.pushString("\n\tno class '" + className + "'");
      }
      return 1;
    });
    luaState.call(1, 0);
  }

  public LuaState getLuaState() {
    return luaState;
  }
}
