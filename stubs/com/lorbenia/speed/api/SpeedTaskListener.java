// Stand-in for the listener type of the outside speed-test SDK (com.lorbenia.speed, not served), which
// ISpeedSystem.do_task takes. The code calls none of its members and nothing implements ISpeedSystem,
// so it is a type with no members.
package com.lorbenia.speed.api;

public interface SpeedTaskListener {
}
