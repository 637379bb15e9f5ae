// Stand-in for JNLua's LuaState: the stack API of Lua's C interface, handing the Lua work on to LuaJ.
// Index 1 is the first argument of the running Java function, -1 the top of the stack.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
  public static final int REGISTRYINDEX = -10000;

  private final Globals globals = JsePlatform.standardGlobals();
  private final LuaTable registry = new LuaTable();
  private final List<LuaValue> stack = new ArrayList<LuaValue>();
  // Where the running Java function's arguments begin.
  private int base;

  private LuaValue get(int index) {
    if (index == REGISTRYINDEX) {
      return registry;
    }
    int i = index > 0 ? base + index - 1 : stack.size() + index;
    return i >= base && i < stack.size() ? stack.get(i) : LuaValue.NONE;
  }

  private LuaValue popValue() {
    return stack.remove(stack.size() - 1);
  }

  private void push(LuaValue value) {
    stack.add(value);
  }

  public void pop(int count) {
    stack.subList(stack.size() - count, stack.size()).clear();
  }

  public void pushValue(int index) {
    push(get(index));
  }

  public void insert(int index) {
    LuaValue value = popValue();
    stack.add(index > 0 ? base + index - 1 : stack.size() + index + 1, value);
  }

  public void pushBoolean(boolean b) {
    push(LuaValue.valueOf(b));
  }

  public void pushNumber(double n) {
    push(LuaValue.valueOf(n));
  }

  public void pushString(String s) {
    push(LuaValue.valueOf(s));
  }

  public void pushJavaFunction(final JavaFunction function) {
    push(new VarArgFunction() {
      @Override
      public Varargs invoke(Varargs args) {
        int saved = base;
        base = stack.size();
        for (int i = 1; i <= args.narg(); i++) {
          push(args.arg(i));
        }
        try {
          int n = function.invoke(LuaState.this);
          return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
        } finally {
          stack.subList(base, stack.size()).clear();
          base = saved;
        }
      }
    });
  }

  public void newTable() {
    push(new LuaTable());
  }

  public void getField(int index, String key) {
    push(get(index).get(key));
  }

  public void setField(int index, String key) {
    LuaValue table = get(index);
    table.set(key, popValue());
  }

  public void rawGet(int index, int key) {
    push(get(index).rawget(key));
  }

  public int ref(int index) {
    LuaValue table = get(index);
    LuaValue value = popValue();
    if (value.isnil()) {
      return -1;
    }
    int ref = 1;
    while (!table.rawget(ref).isnil()) {
      ref++;
    }
    table.rawset(ref, value);
    return ref;
  }

  public void unref(int index, int ref) {
    get(index).rawset(ref, LuaValue.NIL);
  }

  public void getGlobal(String name) {
    push(globals.get(name));
  }

  public boolean isNil(int index) {
    return get(index) == LuaValue.NIL;
  }

  public boolean isNoneOrNil(int index) {
    return get(index).isnil();
  }

  public boolean isFunction(int index) {
    return get(index).isfunction();
  }

  public boolean isTable(int index) {
    return get(index).istable();
  }

  public String toString(int index) {
    LuaValue value = get(index);
    return value.isstring() ? value.tojstring() : null;
  }

  public String checkString(int index) {
    return get(index).checkjstring();
  }

  public int checkInteger(int index) {
    double n = get(index).checkdouble();
    if (n != (int) n) {
      throw new LuaError("bad argument: integer expected, got " + n);
    }
    return (int) n;
  }

  public void load(String chunk, String chunkName) {
    push(globals.load(chunk, chunkName));
  }

  // Calls the function below the nargs arguments on top and leaves nresults results, all with -1.
  public void call(int nargs, int nresults) {
    int function = stack.size() - nargs - 1;
    LuaValue[] args = stack.subList(function + 1, stack.size()).toArray(new LuaValue[nargs]);
    // A Lua error raised by the call leaves here as LuaJ's LuaError in this stub, unlike JNLua,
    // whose call reports it as a LuaRuntimeException.
    Varargs results = stack.get(function).invoke(LuaValue.varargsOf(args));
    stack.subList(function, stack.size()).clear();
    for (int i = 1; i <= (nresults < 0 ? results.narg() : nresults); i++) {
      push(results.arg(i));
    }
  }

  // Builds the module table, stores it in package.loaded and leaves it on the stack.
  public void register(String moduleName, NamedJavaFunction[] functions) {
    LuaTable module = new LuaTable();
    for (NamedJavaFunction function : functions) {
      pushJavaFunction(function);
      module.set(function.getName(), popValue());
    }
    globals.get("package").get("loaded").set(moduleName, module);
    push(module);
  }
}
