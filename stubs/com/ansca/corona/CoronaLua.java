// Stand-in for the game engine's Lua helpers: listener checks, registry references and events.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
  public static final int REFNIL = -1;

  private CoronaLua() {
  }

  // A function, or a table with a function under the event's name.
  public static boolean isListener(LuaState L, int index, String eventName) {
    if (!L.isTable(index)) {
      return L.isFunction(index);
    }
    L.getField(index, eventName);
    boolean isListener = L.isFunction(-1);
    L.pop(1);
    return isListener;
  }

  public static int newRef(LuaState L, int index) {
    L.pushValue(index);
    return L.ref(LuaState.REGISTRYINDEX);
  }

  public static void deleteRef(LuaState L, int ref) {
    L.unref(LuaState.REGISTRYINDEX, ref);
  }

  // Pushes a new event table {name = eventName}.
  public static void newEvent(LuaState L, String eventName) {
    L.newTable();
    L.pushString(eventName);
    L.setField(-2, "name");
  }

  // Pops the event on top and hands it to the listener: a function is called with it, and a table
  // has its method under the event's name called.
  public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
    L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
    if (L.isTable(-1)) {
      L.getField(-2, "name");
      L.getField(-2, L.toString(-1));
      L.insert(-4);
      L.pop(1);
      L.insert(-2);
      L.call(2, nresults);
    } else {
      L.insert(-2);
      L.call(1, nresults);
    }
  }
}
