/*
 * Stand-in for the Answers level-start event, which no registry serves: it only keeps the name.
 */
package com.crashlytics.android.answers;

public class LevelStartEvent {
    String levelName;

    public LevelStartEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
