/*
 * Carries no data; CacheFragment posts it on EventBus purely as a signal after deletions.
 */
package com.calrezo.android.view.entity;

public class TabEvent {
}
