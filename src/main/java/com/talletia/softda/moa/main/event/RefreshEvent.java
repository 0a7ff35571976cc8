package com.talletia.softda.moa.main.event;

/**
 * Asks the contact list to refresh, e.g. after the language changed.
 */
public class RefreshEvent {
}
