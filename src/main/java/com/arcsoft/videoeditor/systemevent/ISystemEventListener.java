/*
 * Callback contract for system events: given an event ID and parameter Bundle, fills a result
 * Bundle and returns an int.
 */
package com.arcsoft.videoeditor.systemevent;

import android.os.Bundle;

public interface ISystemEventListener {

    int OnSystemEvent(int eventID, Bundle param, Bundle result);

}
