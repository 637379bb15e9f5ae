// Stand-in for JNLua's JavaFunction (JNLua is served by no registry here): a Java function that Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
  int invoke(LuaState luaState);
}
