package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers analytics kit, which no registry serves: events are dropped.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLevelStart(LevelStartEvent event) {
    }
}
