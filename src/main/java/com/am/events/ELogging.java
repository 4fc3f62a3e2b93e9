package com.am.events;

import com.am.wrapper.WLogging;

/**
 * WLogging under the name Event uses; static calls through it run WLogging's own methods.
 */
public abstract class ELogging extends WLogging {
}
