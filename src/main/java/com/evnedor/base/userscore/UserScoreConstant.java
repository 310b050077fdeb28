package com.evnedor.base.userscore;

import java.util.HashMap;
import java.util.Map;

/**
 * The score tasks by task code, filled at start from the cached task list.
 */
public class UserScoreConstant {

    public static Map<String, UserScoreMode> ScoreMap = new HashMap<String, UserScoreMode>();
}
