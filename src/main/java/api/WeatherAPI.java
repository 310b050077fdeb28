/*
 * Defines the weather request code and message action string on top of API.
 */
package api;

import com.evnedor.base.api.API;

public class WeatherAPI extends API{
    public static final int TIANQI_API=505;

    public static String TIANQI_MSG="com.evnedor.guangdianchenzhou.activity.weather";
}
