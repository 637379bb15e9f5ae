/*
 * Runs a Lua chunk as a game would. It builds a CoronaActivity under Robolectric and queues the
 * chunk as a runtime task. It then drains the main looper so the chunk and every ad answer and
 * event it causes run in order, and finally pauses, resumes and destroys the activity. The
 * activity and Lua state stay in fields for tests to inspect.
 */
package plugin.admob.wasabi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part under Robolectric: runs a Lua file as a game's main.lua in the engine stand-in,
 * lets the main looper run, then pauses, resumes and closes the app. The tests run through it too.
 * Start: mvn -q test -Pstart -Dlua=examples/main.lua
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
  CoronaActivity activity;
  LuaState luaState;

  Host run(final String source, final String chunkName) {
    ShadowLog.stream = System.out;
    ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
    activity = controller.get();
    activity.getRuntimeTaskDispatcher().send(runtime -> {
      luaState = runtime.getLuaState();
      luaState.load(source, chunkName);
      luaState.call(0, 0);
    });
    shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    controller.pause().resume().destroy();
    return this;
  }

  @Test
  public void start() throws IOException {
    String file = System.getProperty("lua", "examples/main.lua");
    // A chunk name starting with '@' makes Lua report errors against the file's path.
    run(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), "@" + file);
  }
}
