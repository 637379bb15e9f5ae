/*
 * Turns ad callbacks into Lua events. The static send() builds a flat map of type, unitId, phase
 * and extra pairs. With no dispatcher it only logs the map; otherwise it hands the map to
 * dispatch(), which queues a runtime task that copies it into a new event table and calls the Lua
 * listener through its registry reference.
 */
package plugin.admob.wasabi;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to the Lua listener that init() was given.
 */
public class EventDispatcher {
  private final String eventName;

  // Registry reference to the Lua listener function.
  private final int listener;

  public EventDispatcher(String eventName, int listener) {
    this.eventName = eventName;
    this.listener = listener;
  }

  /**
   * Sends an ad's event, with its type, unit id, phase and the given name-value pairs. An ad created
   * before init() has no dispatcher: it works all the same, and its events are only logged.
   */
  static void send(EventDispatcher dispatcher, String type, String unitId, String phase, Object... fields) {
    Map<String, Object> event = new HashMap<String, Object>();
    event.put("type", type);
    event.put("unitId", unitId);
    event.put("phase", phase);
    // Extra fields come as name-value pairs, so ("errorCode", 3) adds errorCode = 3, and a pair
    // that reuses type, unitId or phase overwrites it.
    for (int i = 0; i < fields.length; i += 2) {
      event.put((String) fields[i], fields[i + 1]);
    }

    if (dispatcher == null) {
      Log.d("plugin.admob.wasabi", "No listener for " + event);
      return;
    }
    dispatcher.dispatch(event);
  }

  /**
   * Dispatches the event to the Lua listener on the runtime's thread, each map entry (a string,
   * number or boolean) as a field.
   */
  public void dispatch(final Map<String, Object> event) {
    final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
    // With no activity there is no runtime to run on, and the event is dropped without a log.
    if (activity == null) {
      return;
    }

    activity.getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
      @Override
      public void executeUsing(CoronaRuntime runtime) {
        LuaState L = runtime.getLuaState();

        CoronaLua.newEvent(L, eventName);
        for (Map.Entry<String, Object> entry : event.entrySet()) {
          Object value = entry.getValue();
          if (value instanceof Number) {
            L.pushNumber(((Number) value).doubleValue());
          } else if (value instanceof Boolean) {
            L.pushBoolean((Boolean) value);
          } else {
            // Anything else, null included, is pushed as its string form, so null arrives as
            // "null".
            L.pushString(String.valueOf(value));
          }
          L.setField(-2, entry.getKey());
        }

        CoronaLua.dispatchEvent(L, listener, 0);
      }
    });
  }
}
