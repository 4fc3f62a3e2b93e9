package com.am.analytics;

import com.am.wrapper.WLogging;

/**
 * WLogging under the name the analytics code uses; static calls through it run WLogging's own
 * methods.
 */
public abstract class ANLogging extends WLogging {
}
